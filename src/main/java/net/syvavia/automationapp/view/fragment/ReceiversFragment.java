/*
 * Keeps an editable list of receiver contacts shown in a two-row horizontal grid, where the user
 * adds contacts through a selection dialog and deletes them through the adapter. The list sits in
 * a static field that the adapter also holds, so changes from setReceivers, addContact or a delete
 * appear once notifyDataSetChanged is called. Other code reaches the live fragment through
 * getInstance. After each change, checkListVisibility swaps between the grid and the add prompt.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.ReceiversAdapter;
import net.syvavia.automationapp.adapter.ReceiversDialogAdapter;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.utility.ReceiversDialog;
import net.syvavia.automationapp.view.app;

public class ReceiversFragment extends Fragment {

    /**
     * Set in onCreateView, so getInstance returns null before the first view is created.
     */
    private static ReceiversFragment instance;

    /**
     * Each onCreateView replaces this with a new empty list, dropping any earlier contacts.
     */
    public static List<ReceiverContact> contacts;

    @BindView(R.id.receivers)
    RecyclerView receivers;

    @BindView(R.id.openAddDialog)
    AppCompatTextView openAddDialog;

    ReceiversAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        contacts = new ArrayList<>();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fragment_receivers, container, false);
        ButterKnife.bind(this, view);

        // Delete removes by adapter position i, so i must still match its index in contacts;
        // tapping an item opens the add dialog.
        adapter = new ReceiversAdapter(getActivity(), contacts, new ReceiversAdapter.ReceiverContactDeleteListener() {
            @Override
            public void onDelete(ReceiverContact contact, int i) {
                contacts.remove(i);
                adapter.notifyDataSetChanged();
                checkListVisibility();
            }

            @Override
            public void onClick(ReceiverContact contact, int i) {
                openAddDialog();
            }
        });
        receivers.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        receivers.setAdapter(adapter);

        return view;
    }

    public static ReceiversFragment getInstance() {
        return instance;
    }

    @OnClick({R.id.openAddDialog, R.id.parent, R.id.receivers})
    public void onClick(View view) {
        openAddDialog();
    }

    /**
     * Builds a new ReceiverContact from each loaded one, so the shown list is a separate list from
     * the one passed in.
     */
    public void setReceivers(List<ReceiverContact> loadedContacts) {
        app.l("sss setReceivers " + loadedContacts.size());
        contacts.clear();
        for (ReceiverContact contact : loadedContacts) {
            contacts.add(new ReceiverContact(contact.getId(), contact.getPostCode(), contact.getName(),
                    contact.getImageUrl(), contact.getFilePath(), contact.getPersonKind()));
        }
        adapter.notifyDataSetChanged();
        checkListVisibility();
    }

    public List<ReceiverContact> getReceivers() {
        return contacts;
    }

    public void notifyDatasetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void openAddDialog() {
        new ReceiversDialog(getActivity(), new ReceiversDialogAdapter.ReceiverContactSelectListener() {
            @Override
            public void onClick(ReceiverContact contact) {
                addContact(contact);
            }
        }).show();
    }

    /**
     * A contact whose id equals one already listed is skipped, but the grid still scrolls and
     * refreshes; adding id 7 twice leaves one entry.
     */
    private void addContact(ReceiverContact contact) {
        Boolean add = true;
        for (ReceiverContact reContact : contacts) {
            if (reContact.getId().equals(contact.getId()))
                add = false;
        }
        if (add)
            contacts.add(new ReceiverContact(contact.getId(), contact.getPostCode(), contact.getName(),
                    contact.getImageUrl(), contact.getFilePath(), contact.getPersonKind()));

        // The list holds at least one contact here, so the index is never negative.
        receivers.smoothScrollToPosition(contacts.size() - 1);
        app.l("sss : " + contacts.size());
        adapter.notifyDataSetChanged();
        checkListVisibility();
    }

    /**
     * An empty list hides the grid and shows the add prompt; otherwise the reverse.
     */
    private void checkListVisibility() {
        if (contacts.size() == 0) {
            receivers.setVisibility(View.GONE);
            openAddDialog.setVisibility(View.VISIBLE);
        } else {
            receivers.setVisibility(View.VISIBLE);
            openAddDialog.setVisibility(View.GONE);
        }
    }
}
