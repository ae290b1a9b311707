/*
 * Shows the notes attached to one letter in a dialog fragment, with a spinner to switch between
 * personal notes listed from the local Realm store and the letter's single response text, and lets
 * the user add either kind. The letter code, type and post code travel in the argument bundle and
 * are read back from saved state after recreation, because onSaveInstanceState copies the
 * arguments there. Network work goes through LetterDetailAPI. Its callbacks here only dismiss
 * progress, scroll, reset paging flags or call handleEmptyList, which picks between the list, the
 * response panel and the empty message from noteType.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.NoteRealmAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.NoteData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.listener.EndlessScrollListener;

public class LetterNote extends CustomDialogFragment {

    /**
     * Host activity, cast in onCreateView; it supplies the Realm instance, the tablet check and
     * fonts, and is the context for every LetterDetailAPI created here.
     */
    JSONActivity activity;
    /**
     * These values double as spinner positions, so the label list built in onCreateView must keep
     * the regular label at index 0 and the response label at index 1.
     */
    public static int NOTE_REGULAR_TYPE = 0;
    public static int NOTE_RESPONSE_TYPE = 1;
    private String letterCode;
    private String letterType;
    private String postCode;
    /**
     * Currently selected kind; it decides which add call the send button makes and which branch
     * handleEmptyList takes.
     */
    private int noteType;
    private EditText addNoteEditText;
    private TextView responseText;
    private View responseLayout;
    private RecyclerView noteList;
    private TextView emptyMessageText;
    private NoteRealmAdapter mAdapter;

    /**
     * postCode goes in through putSerializable, which a String satisfies, so readBundle can still
     * read it back with getString.
     */
    public static LetterNote newInstance(String letterCode, String letterType, String postCode) {
        Bundle args = new Bundle();
        args.putString("letterCode", letterCode);
        args.putString("letterType", letterType);
        args.putSerializable("postCode", postCode);
        LetterNote fragment = new LetterNote();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle leaves all three fields null, and those nulls then flow into the Realm query
     * and every API call.
     */
    private void readBundle(Bundle Bundle) {
        if (Bundle != null) {

            this.letterCode = Bundle.getString("letterCode");
            this.letterType = Bundle.getString("letterType");
            this.postCode = Bundle.getString("postCode");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_letter_note, container, false);
        final AppBarLayout layAppbar = (AppBarLayout) rootView.findViewById(R.id.layAppbarNote);
        setHasOptionsMenu(true);
        activity = (JSONActivity) getActivity();
        // On a phone hosted by Main, the activity toolbar is hidden because this fragment brings
        // its own; onDestroy shows it again under the same condition.
        if (!activity.isTablet() && activity instanceof Main) {
            ((Main) activity).toolbar.setVisibility(View.GONE);
        }
        // After recreation the saved state holds a copy of the arguments, so either bundle yields
        // the same three keys.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);
        responseLayout = rootView.findViewById(R.id.lay_note_response);
        responseText = (TextView) rootView.findViewById(R.id.txt_note_response);
        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbarNote);
        final AppCompatSpinner sprNote = (AppCompatSpinner) rootView.findViewById(R.id.spr_note_noteType);
        sprNote.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Regular mode hides the response panel and lets handleEmptyList choose between
                // the list and the empty message.
                if (position == NOTE_REGULAR_TYPE) {
                    noteType = NOTE_REGULAR_TYPE;
                    responseLayout.setVisibility(View.GONE);
                    handleEmptyList();
                } else if (position == NOTE_RESPONSE_TYPE) {
                    // Response mode hides the list; handleEmptyList then shows the response panel
                    // only if responseText has text.
                    noteType = NOTE_RESPONSE_TYPE;
                    noteList.setVisibility(View.GONE);
                    emptyMessageText.setVisibility(View.GONE);
                    handleEmptyList();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection the list is shown and the panel hidden, but noteType keeps its
                // previous value.
                responseLayout.setVisibility(View.GONE);
                noteList.setVisibility(View.VISIBLE);
            }
        });
        List<String> arrayList = new ArrayList<>();
        arrayList.add("یادداشت شخصی");
        arrayList.add("یادداشت جوابیه");

        // Set here so handleEmptyList has a valid mode even before the spinner reports a
        // selection.
        noteType = NOTE_REGULAR_TYPE;

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, arrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sprNote.setAdapter(adapter);
        sprNote.setSelection(NOTE_REGULAR_TYPE);

        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        // Phones colour the note bars with the primary colour, tablets with the accent colour.
        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            layAppbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));

        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            layAppbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a tablet the fragment is closed as a dialog; on a phone navigation is handed
                // to the activity's back handling.
                if (activity.isTablet()) {
                    dismiss();
                } else {
                    activity.onBackPressed();
                }

            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setTitle(" ");

        addNoteEditText = (EditText) rootView.findViewById(R.id.edt_note_add_text);
        addNoteEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNoteEditText.setEnabled(true);
            }
        });
        ImageView imgAddNote = (ImageView) rootView.findViewById(R.id.img_note_add);
        imgAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String note = addNoteEditText.getText().toString();
                // Null or empty text does nothing: no progress dialog and no request.
                if (!Utilities.isNullOrEmpty(note)) {
                    // Both add callbacks dismiss this dialog first, whether the request succeeded
                    // or not.
                    final ProgressDialog pd = Utilities.showIndefiniteProgress(activity, null, "در حال ارسال اطلاعات", true, true);
                    final LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
                    if (noteType == NOTE_REGULAR_TYPE) {

                        letterDetailAPI.addLetterNote(postCode, letterCode, note, new AsyncResponseListener<Void>() {
                            @Override
                            public void onAsyncResponse(Void response, boolean result) {
                                pd.dismiss();
                                if (result) {

                                    // After a successful add, the notes are fetched again; on
                                    // success the list scrolls to the top and the empty state is
                                    // rechecked.
                                    letterDetailAPI.getLetterNote(postCode, letterCode, letterType, new AsyncResponseListener<Void>() {
                                        @Override
                                        public void onAsyncResponse(Void response, boolean result) {
                                            if (result) {

                                                if (mAdapter != null) {
                                                    noteList.getLayoutManager().scrollToPosition(0);
                                                    handleEmptyList();
                                                }
                                            }
                                        }
                                    });
                                    // Cleared as soon as the reload starts, without waiting for
                                    // it, and only after a successful add, so a failed send keeps
                                    // the text for another try.
                                    addNoteEditText.setText("");
                                } else {
                                    Toast.makeText(activity, "خطا در ثبت یادداشت", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (noteType == NOTE_RESPONSE_TYPE) {
                        // On success the response text is fetched again, and its callback updates
                        // the panel; the input box is not cleared in this branch.
                        letterDetailAPI.addLetterNoteResponse(postCode, letterCode, note, new AsyncResponseListener<Void>() {
                            @Override
                            public void onAsyncResponse(Void response, boolean result) {
                                pd.dismiss();

                                if (result) {
                                    getLetterNoteResponse();
                                } else {
                                    Toast.makeText(activity, "خطا در ثبت یادداشت", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                }
            }
        });
        // Fetched up front so the text is ready when the user switches to response mode; its
        // callback calls handleEmptyList, which reads noteList and mAdapter assigned below.
        getLetterNoteResponse();

        noteList = (RecyclerView) rootView.findViewById(R.id.rcl_note_list);
        emptyMessageText = (TextView) rootView.findViewById(R.id.txt_note_empty);
        // Only notes whose letter code and type match this letter; this result set backs the
        // adapter.
        RealmResults<NoteData> noteDataRealmResults = activity.realm.where(NoteData.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).findAll();
        mAdapter = new NoteRealmAdapter(noteDataRealmResults, activity, activity, this);
        // The extra LinearLayoutManager only supplies its default vertical orientation for the
        // divider.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(activity, new LinearLayoutManager(activity).getOrientation());
        ((DividerItemDecoration) itemDecoration).setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_divider));
        noteList.addItemDecoration(itemDecoration);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        noteList.setLayoutManager(mLayoutManager);
        EndlessScrollListener scrollListener = new EndlessScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(final LoadingListener loadingListener) {
                // Paging starts only when the list has items and no page request is running; the
                // flag is cleared and the scroll listener released whatever the result, so a
                // failed page does not block later ones.
                if (mAdapter.getItemCount() > 0 && !mAdapter.isLoading()) {
                    mAdapter.setLoading(true);
                    AsyncResponseListener<Void> asyncResponseListener = new AsyncResponseListener<Void>() {
                        @Override
                        public void onAsyncResponse(Void response, boolean result) {
                            mAdapter.setLoading(false);
                            loadingListener.doneLoading();
                        }
                    };
                    LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
                    letterDetailAPI.getMoreLetterNote(postCode, letterCode, letterType, asyncResponseListener);
                }
            }
        };
        activity.setViewGroupFonts(noteList);
        noteList.addOnScrollListener(scrollListener);
        noteList.setAdapter(mAdapter);

        AsyncResponseListener<Void> asyncResponseListener = new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void response, boolean result) {
                if (result) {
                    // Initial load: success jumps to the top; failure leaves the list with what
                    // the Realm query already holds.
                    noteList.getLayoutManager().scrollToPosition(0);
                }
            }
        };
        LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
        letterDetailAPI.getLetterNote(postCode, letterCode, letterType, asyncResponseListener);
        // Checked at once against stored notes, before any network reply.
        handleEmptyList();
        return rootView;
    }

    /**
     * A null or empty reply, whatever the result flag, shows a fixed placeholder label; a real
     * reply is passed through Utilities.numbersToPersian first. Either way responseText ends up
     * non-empty, so once this callback has run, response mode shows the panel rather than the
     * empty message.
     */
    private void getLetterNoteResponse() {
        LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
        letterDetailAPI.getLetterNoteResponse(postCode, letterCode, letterType, new AsyncResponseListener<String>() {
            @Override
            public void onAsyncResponse(String response, boolean result) {
                if (!Utilities.isNullOrEmpty(response)) {
                    responseText.setText(Utilities.numbersToPersian(response));
                } else {
                    responseText.setText("نامه بدون جوابیه");
                }
                handleEmptyList();

            }
        });
    }

    /**
     * Regular mode: an adapter count of 0 or 1 hides the list (INVISIBLE, keeping its space) and
     * shows the empty message; a count of 2 or more shows the list. Response mode leaves noteList
     * alone and toggles only the panel and the empty message.
     */
    public void handleEmptyList() {
        if (noteType == NOTE_REGULAR_TYPE) {
            if (mAdapter.getItemCount() < 2) {
                noteList.setVisibility(View.INVISIBLE);
                emptyMessageText.setVisibility(View.VISIBLE);

            } else {
                noteList.setVisibility(View.VISIBLE);
                emptyMessageText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (Utilities.isNullOrEmpty(responseText.getText().toString())) {
                emptyMessageText.setVisibility(View.VISIBLE);
                responseLayout.setVisibility(View.GONE);
            } else {
                responseLayout.setVisibility(View.VISIBLE);
                emptyMessageText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Clear the dismiss message of a retained dialog before its view goes away
        Dialog dialog = getDialog();
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Restores the activity toolbar hidden in onCreateView.
        if (!activity.isTablet() && activity instanceof Main) {
            ((Main) activity).toolbar.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }


    @Override
    @NonNull
    public CustomActivity getCustomActivity() {
        // Returns the host stored in onCreateView.
        return activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the arguments into saved state so onCreateView can read the same keys from either
        // bundle.
        outState.putAll(getArguments());
    }

}
