/*
 * Checks that ObserverList.dispatch and RunnableList.runAll each work from the list as it stood
 * when the call began. A callback that is added or removed during a call only changes what the
 * next call reaches.
 */
package com.allator.guide.observer;

import static org.junit.Assert.assertEquals;

import com.allator.guide.function.Callback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ObserverListTest {

    @Test
    public void changesDuringDispatchTakeEffectFromTheNextOne() {
        List<String> log = new ArrayList<>();
        ObserverList<Integer> observers = new ObserverList<>();
        Callback<Integer> late = v -> log.add("late" + v);
        Callback<Integer> removed = v -> log.add("removed" + v);
        observers.items.add(v -> {
            log.add("first" + v);
            observers.items.add(late);
            observers.items.remove(removed);
        });
        observers.items.add(removed);
        // Dispatch 1 still reaches removed, though it was taken out mid-dispatch, and skips late,
        // which was added mid-dispatch. Dispatch 2 sees both changes.
        observers.dispatch(1);
        observers.dispatch(2);
        assertEquals("[first1, removed1, first2, late2]", log.toString());

        log.clear();
        RunnableList runnables = new RunnableList();
        runnables.add(() -> {
            log.add("a");
            runnables.add(() -> log.add("b"));
        });
        // runAll passes over this null entry without failing, as the expected logs show.
        runnables.add(null);
        runnables.runAll();
        assertEquals("[a]", log.toString());
        // runAll keeps its entries, so a runs again and then the b it added last time. The b that
        // a adds now waits for the next call.
        runnables.runAll();
        assertEquals("[a, a, b]", log.toString());
    }
}
