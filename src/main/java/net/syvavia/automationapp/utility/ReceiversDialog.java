/*
 * Shows a dialog for picking one receiver contact from those stored in Realm, and lets the user
 * narrow the list with a server search. show() builds the view, reads every stored ReceiverContact
 * row and wires three search triggers (the search icon, the keyboard's search action and typing a
 * space) to updateReceiversList. That method wipes the stored contacts, requests new ones for the
 * active user's post and the search text, then queries Realm again in the callback to refresh the
 * counter, the empty message and the adapter. Picking a row passes it to the caller's listener and
 * closes the dialog.
 */
package net.syvavia.automationapp.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.ReceiversDialogAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;

/**
 * All view fields stay null until show() runs, so updateReceiversList and the callbacks depend on
 * show() having been called first.
 */
public class ReceiversDialog {
    Activity activity;
    AlertDialog.Builder alert;
    AlertDialog alertDialog;
    RecyclerView recyclerView;
    AppCompatTextView noItem, counter;
    ReceiversDialogAdapter adapter;
    List<ReceiverContact> receiverContacts;
    ReceiversDialogAdapter.ReceiverContactSelectListener listener;
    ProgressBar progressBar;
    AppCompatEditText searchBox;
    AppCompatImageView search;

    public ReceiversDialog(Activity activity, ReceiversDialogAdapter.ReceiverContactSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        alert = new AlertDialog.Builder(activity);
        // The parent is null because the layout is handed to the dialog through setView below
        // rather than attached here.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_receivers_dialog, null, false);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.receivers);
        noItem = (AppCompatTextView) dialogView.findViewById(R.id.noItem);
        counter = (AppCompatTextView) dialogView.findViewById(R.id.counter);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
        searchBox = (AppCompatEditText) dialogView.findViewById(R.id.searchBox);
        search = (AppCompatImageView) dialogView.findViewById(R.id.search);
        receiverContacts = Main.getInstance().realm.where(ReceiverContact.class).findAll();
        // When nothing is stored, only the empty message is shown and the counter text is left
        // unchanged; otherwise the counter shows the row count followed by a fixed label.
        if (receiverContacts.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            counter.setText(receiverContacts.size() + " گیرنده");
            noItem.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        app.l("count of receivers : " + receiverContacts.size());
        adapter = new ReceiversDialogAdapter(activity, receiverContacts, new ReceiversDialogAdapter.ReceiverContactSelectListener() {
            @Override
            public void onClick(ReceiverContact receiverContact) {
                // The keyboard is hidden before the caller's listener runs, then the dialog
                // closes; alertDialog is already set because a row can only be clicked after the
                // dialog is shown.
                app.hideKeyboard(activity, searchBox);
                listener.onClick(receiverContact);
                alertDialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReceiversList(searchBox.getText().toString());
            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed (true); returning false for other actions
                // leaves them to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    updateReceiversList(searchBox.getText().toString());
                    app.hideKeyboard(activity, searchBox);

                    return true;
                }
                return false;
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // search again once a word is finished with a space
                if (String.valueOf(s).length() != 0) {
                    // This runs on every edit, so a search fires whenever the text ends in a
                    // space, including after deleting back to one: typing "ali" sends nothing, and
                    // typing "ali " searches with "ali " including its trailing space.
                    if (String.valueOf(s).substring(String.valueOf(s).length() - 1).equals(" ")) {
                        updateReceiversList(searchBox.getText().toString());

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alert.setView(dialogView);
        // Cancelling with back or an outside tap closes the dialog without calling the listener.
        alert.setCancelable(true);
        alertDialog = alert.create();
        alertDialog.show();
    }

    public void hide() {
        // Guards a call to hide() made before show() has created the dialog.
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    private void updateReceiversList(String searchString) {
        app.hideKeyboard(activity, searchBox);
        app.l("xxx null people to");
        // The active user is looked up by the current active user key, and its postId is sent with
        // the search.
        User activeUser = (User) Globals.getInstance().getUsers().get(Globals.getInstance().getCurrentActiveUser());
        counter.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // All stored contacts are deleted inside a transaction before the request, so the rows
        // read back in the callback are only those written after this point.
        Main.getInstance().realm.beginTransaction();
        Main.getInstance().realm.delete(ReceiverContact.class);
        Main.getInstance().realm.commitTransaction();
        new LetterDetailAPI(Main.getInstance(), Main.getInstance()).getReferReceiverContactNewAPI(activeUser.postId,
                searchString,
                new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void response, boolean hasError) {
                // The view is rebuilt from the stored rows whatever hasError says, so a failed
                // request shows the empty state.
                progressBar.setVisibility(View.INVISIBLE);
                counter.setVisibility(View.VISIBLE);
                receiverContacts = Main.getInstance().realm.where(ReceiverContact.class).findAll();
                app.l("xxx size " + receiverContacts.size());
                if (receiverContacts.size() == 0) {
                    noItem.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // In the empty case the counter is hidden with GONE, overriding the VISIBLE
                    // set just above.
                    counter.setVisibility(View.GONE);
                } else {
                    counter.setText(receiverContacts.size() + " گیرنده");
                    noItem.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    counter.setVisibility(View.VISIBLE);

                }
                adapter.notifyDataSetChanged();

            }
        }, new AsyncResponseListener<FileData>() {
            @Override
            public void onAsyncResponse(FileData response, boolean hasError) {
                // The second callback only refreshes the adapter and leaves the counter and
                // empty-state views unchanged.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
