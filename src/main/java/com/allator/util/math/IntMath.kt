package com.allator.util.math

object IntMath {

    /**
     * Номер пары чисел (нумерация Кантора): (a + b) * (a + b + 1) / 2 + b.<br><br>
     *
     * @param a - первое число пары.
     * @param b - второе число пары.<br>
     * Если оба числа отрицательные, возвращается номер пары (-a, -b) со знаком минус.
     *
     * @return Номер пары, приведённый к int.
     */
    fun cantorPair(a: Int, b: Int): Int {
        // Both negative gives the mirrored result. For example, (-1, -2) gives -8, because (1, 2)
        // gives 3 * 4 / 2 + 2 = 8.
        if (a < 0 && b < 0) {
            return -cantorPair(-a, -b)
        }
        val bLong = b.toLong()
        val sumLong = a + bLong
        // Computed in Long so the product does not overflow Int. toInt() then keeps only the low
        // 32 bits.
        val resLong = sumLong * (1L + sumLong) / 2L + bLong
        return resLong.toInt()
    }
}
