package net.syvavia.automationapp.view.fragment;

/**
 * The "done" tab of the task list: the reminders marked done.
 */
public class TabDone extends TabTodo {

    @Override
    protected int doneValue() {
        return 1;
    }
}
