package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.syvavia.automationapp.adapter.TodoAdapter;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.view.activity.Todo;

/**
 * The "remaining" tab of the task list: reminders not done yet. The list follows Realm, so a
 * reminder added or marked done in the reminder dialog moves at once.
 */
public class TabTodo extends Fragment {

    /**
     * The AlarmData done value of the reminders this tab lists.
     */
    protected int doneValue() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Todo activity = (Todo) getActivity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TodoAdapter(activity.realm.where(AlarmData.class).equalTo("done", doneValue()).findAllSorted("id"),
                activity, activity));
        return list;
    }
}
