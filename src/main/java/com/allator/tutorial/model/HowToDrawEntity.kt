/*
 * Domain root: the ordered list of tutorial categories.
 */
package com.allator.tutorial.model

data class HowToDrawEntity(val categories: List<Category>)
