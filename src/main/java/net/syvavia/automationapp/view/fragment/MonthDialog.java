/*
 * Shows a dialog for picking a date on the Iranian calendar, with a month pager and a year list
 * that take turns on screen. onCreateView reads the starting date, builds a newest-first list of
 * every month in a 101-year window and hands it to the pager adapter, whose day taps come back
 * through dateSelected. dateSelected records selectedDate and rewrites the day and year headers,
 * and year taps, the reset icon and goToStartDate all pass through it as well. The instance is
 * retained, so selectedDate, currentYear and handler outlive view recreation, and the OK button
 * sends selectedDate to the activity's listener.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CalendarDatePickerPagerAdapter;
import net.syvavia.automationapp.model.CalendarMonth;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

public class MonthDialog extends CustomDialogFragment
{
    public static final String TAG = "MonthDialogFragment";
    /**
     * Set only when the host is a CustomActivity; otherwise onCreateView returns no view at all.
     */
    private CustomActivity activity;
    private ListView lstYears;
    private ViewPager monthViewPager;
    private CalendarDatePickerPagerAdapter calendarDatePickerPagerAdapter;
    /**
     * Year window around the starting date: 50 years before it up to 50 years after, both ends
     * inclusive.
     */
    private int minimumYear, maximumYear;
    /**
     * Newest first: index 0 is month 12 of maximumYear and the last index is month 1 of
     * minimumYear, 1212 entries in all.
     */
    private ArrayList<CalendarMonth> calendarMonths;
    private TextView txtMonthDay, txtYear, txtOkButton, txtCancelButton;
    private ImageView imgResetDate;
    public MonthPagerDateSelectedListener monthPagerDateSelectedListener;
    /**
     * specificDate is the date the dialog opens at and resets to; selectedDate is the date the OK
     * button reports and changes with every pick.
     */
    private String specificDate, selectedDate;
    /**
     * Year drawn highlighted in the year list.
     */
    private int currentYear;
    /**
     * Created on the first resume only; because it is then non-null, later resumes of the retained
     * instance skip the initial positioning.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this object across configuration changes, so onCreateView runs again on the same
        // instance with selectedDate and handler already set.
        this.setRetainInstance(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (handler == null)
        {
            handler = new Handler();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // getString gives null for a missing key, so goToStartDate runs only when the
                    // bundle held no SpecificDate value; otherwise just the headers are refreshed,
                    // the pager page having been set in onCreateView.
                    if (specificDate != null)
                        dateSelected(specificDate);
                    else
                        goToStartDate();
                }
            });
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof CustomActivity))
            return null;
        this.activity = (CustomActivity) activity;
        // With no saved state the fragment arguments are read the same way, so either bundle can
        // supply SpecificDate.
        if (savedInstanceState == null && getArguments() != null)
            savedInstanceState = getArguments();
        if (savedInstanceState != null)
            specificDate = savedInstanceState.getString("SpecificDate");
        else
            specificDate = Utilities.getTodayPersianDate();
        // The OK button reports to this listener, which the host activity supplies.
        monthPagerDateSelectedListener = this.activity.getMonthFragmentListener();
        View v = inflater.inflate(R.layout.fragment_month_dialog, container, false);
        txtMonthDay = (TextView) v.findViewById(R.id.txt_monthdialog_day);
        txtYear = (TextView) v.findViewById(R.id.txt_monthdialog_year);
        calendarMonths = new ArrayList<>();
        // Holds specificDate, and sets both the year window and the pager's first page.
        PersianCalendar todayCalendar = PersianCalendar.newInstance(specificDate);
        // On first creation this starts as today's date regardless of specificDate, and the posted
        // call in onResume overwrites it through dateSelected. A retained selection is shown again.
        if (selectedDate != null)
            dateSelected(selectedDate);
        else
            selectedDate = Utilities.getTodayPersianDate();
        currentYear = todayCalendar.getIranianYear();
        // Example: a start year of 1400 gives minimumYear 1350 and maximumYear 1450.
        minimumYear = todayCalendar.getIranianYear() - 50;
        maximumYear = minimumYear + 100;
        int todayIndex = 0;
        for (int year = minimumYear; year <= maximumYear; year++)
            for (int month = 1; month <= 12; month++)
            {
                CalendarMonth calendarMonth = new CalendarMonth(Globals.Constants.PERSIAN_MONTHS[month], year, 0, month);
                // Inserting at the front turns the ascending loop into the newest-first order that
                // the page math and goToStartDate depend on.
                calendarMonths.add(0, calendarMonth);
                // todayIndex is the count of entries inserted before this one, so it is the
                // position counted from the oldest end.
                if (calendarMonth.getYear() == todayCalendar.getIranianYear() && calendarMonth.getNumber() == todayCalendar.getIranianMonth())
                    todayIndex = calendarMonths.size() - 1;
            }
        calendarDatePickerPagerAdapter = new CalendarDatePickerPagerAdapter(getChildFragmentManager(), calendarMonths, new MonthPagerDateSelectedListener()
        {
            @Override
            public void onMonthPagerDateSelected(String date)
            {
                dateSelected(date);
            }
        });
        monthViewPager = (ViewPager) v.findViewById(R.id.pgr_dialog_month_pager);
        monthViewPager.setAdapter(calendarDatePickerPagerAdapter);
        // Converts that position to an index from the front: with month m of the middle year,
        // todayIndex is 600 + m - 1, and the page is 1212 - (599 + m) - 1 = 612 - m.
        monthViewPager.setCurrentItem(calendarMonths.size() - todayIndex - 1);
        // Holds maximumYear - minimumYear + 1 = 101 entries, from minimumYear up to maximumYear.
        // List position p stands for year minimumYear + p.
        String[] years = new String[maximumYear - minimumYear + 1];
        for (int index = 0; index < years.length; index++)
            years[index] = Utilities.numbersToPersian(String.valueOf(minimumYear + index));
        lstYears = (ListView) v.findViewById(R.id.lst_monthdialog_years);
        lstYears.setAdapter(new ArrayAdapter<String>(activity, R.layout.calendar_monthdialog_yearlist_item, years)
        {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                // Lets ArrayAdapter fill in the text, then sets color and size in both branches so
                // a recycled row never keeps an old highlight.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(MonthDialog.this.activity.getFont());
                // Matches on the rendered Persian-digit text. The highlighted year is currentYear,
                // which is set in onCreateView and on a year click.
                if (textView.getText().equals(Utilities.numbersToPersian(String.valueOf(currentYear))))
                {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                    // Size units are scaled pixels, since setTextSize with one argument uses that
                    // unit.
                    textView.setTextSize(24);
                }
                else
                {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.textBlack));
                    textView.setTextSize(16);
                }
                return textView;
            }
        });
        // Half of 101 rounds down to position 50, which is minimumYear + 50, the year of specificDate.
        lstYears.smoothScrollToPosition(years.length / 2);
        monthViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        lstYears.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id)
            {
                // The list position is the year's offset from minimumYear.
                int yearIndex = position;
                // If selectedDate cannot be split, the click changes nothing.
                int[] selectedDateArray = Utilities.stringSplitter(selectedDate, "/");
                if (selectedDateArray != null)
                {
                    CalendarMonth[] calendarMonthsArray = new CalendarMonth[calendarMonths.size()];
                    calendarMonths.toArray(calendarMonthsArray);
                    // Keeps month and day and swaps in the clicked year: position 60 with
                    // minimumYear 1350 turns 1400/05/17 into 1410/05/17.
                    selectedDate = String.format(Locale.getDefault(), "%04d/%02d/%02d", minimumYear + yearIndex, selectedDateArray[1], selectedDateArray[2]);
                    currentYear = minimumYear + yearIndex;
                    // Linear scan for the entry with the new year and the same month number; each
                    // year and month pair occurs once in the list.
                    for (int index = 0; index < calendarMonthsArray.length; index++)
                        if (calendarMonthsArray[index].getYear() == minimumYear + yearIndex && calendarMonthsArray[index].getNumber() == selectedDateArray[1])
                        {
                            monthViewPager.setCurrentItem(index);
                            calendarDatePickerPagerAdapter.setSelectedDate(selectedDate);
                            dateSelected(selectedDate);
                            // Switches the dialog from the year list back to the month pager.
                            txtMonthDay.performClick();
                        }
                    ((ArrayAdapter) lstYears.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        if (this.activity != null)
            this.activity.setViewGroupFonts((ViewGroup) v);
        txtOkButton = (TextView) v.findViewById(R.id.txt_monthdialog_ok);
        txtCancelButton = (TextView) v.findViewById(R.id.txt_monthdialog_cancel);
        imgResetDate = (ImageView) v.findViewById(R.id.img_monthdialog_resetdate);
        txtYear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows the year list over the pager; alpha 1 marks the active header and 0.7 the
                // other one.
                lstYears.setVisibility(View.VISIBLE);
                monthViewPager.setVisibility(View.INVISIBLE);
                txtYear.setAlpha(1f);
                txtMonthDay.setAlpha(0.7f);
            }
        });
        txtMonthDay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                lstYears.setVisibility(View.INVISIBLE);
                monthViewPager.setVisibility(View.VISIBLE);
                txtYear.setAlpha(0.7f);
                txtMonthDay.setAlpha(1f);
            }
        });
        txtOkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reports the current pick without dismissing the dialog.
                monthPagerDateSelectedListener.onMonthPagerDateSelected(selectedDate);
            }
        });
        txtCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        imgResetDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Returns pager, selection and headers to specificDate.
                goToStartDate();
            }
        });
        return v;
    }

    private void goToStartDate()
    {
        // Only a 10-character specificDate is used, the length that the %04d/%02d/%02d format
        // produces; anything else passes an empty string.
        PersianCalendar ic = PersianCalendar.newInstance(specificDate != null && specificDate.length() == 10 ? specificDate : "");
        int[] selectedDate = new int[]{ic.getIranianYear(), ic.getIranianMonth(), ic.getIranianDay()};
        CalendarMonth[] calendarMonthsArray = new CalendarMonth[calendarMonths.size()];
        calendarMonths.toArray(calendarMonthsArray);
        // end starts one past the last index, so middle always lands inside the array.
        int beginning = 0, end = calendarMonthsArray.length, middle;
        // Binary search over the months, which are stored newest first
        while (true)
        {
            middle = (beginning + end) / 2;
            // Year and month merge into one ordered key: year 1400, month 3 gives 140003.
            int selectedDateToSearch = selectedDate[0] * 100 + selectedDate[1];
            int selectedDateInArray = calendarMonthsArray[middle].getYear() * 100 + calendarMonthsArray[middle].getNumber();
            // The array is newest first, so a smaller key at middle means the target lies before
            // it and the upper bound moves down; a larger key moves the lower bound up.
            if (selectedDateInArray < selectedDateToSearch)
                end = middle;
            else if (selectedDateInArray > selectedDateToSearch)
                beginning = middle;
            else
                break;
        }
        // middle is the start month's list index, which is also its pager page.
        monthViewPager.setCurrentItem(middle);
        // Marks the day inside the month pages before rewriting the headers.
        calendarDatePickerPagerAdapter.setSelectedDate(Utilities.getPersianDateString(ic));
        dateSelected(Utilities.getPersianDateString(ic));
        txtMonthDay.performClick();
    }

    private void dateSelected(String selectedDate)
    {
        // Stored even when the string cannot be split, in which case the headers keep their old
        // text.
        this.selectedDate = selectedDate;
        int[] selectedDateArray = Utilities.stringSplitter(selectedDate, "/");
        if (selectedDateArray != null)
        {
            PersianCalendar calendar = new PersianCalendar();
            calendar.setIranianDate(selectedDateArray[0], selectedDateArray[1], selectedDateArray[2]);
            // Shows weekday name, day number and month name, with the digits turned into Persian
            // numerals; the weekday comes from the calendar built for that date.
            txtMonthDay.setText(Utilities.numbersToPersian(String.format(Locale.getDefault(), "%s %d %s", Globals.Constants.PERSIAN_WEEK_DAYS[calendar.getIranianDayOfWeek()], selectedDateArray[2], Globals.Constants.PERSIAN_MONTHS[calendar.getIranianMonth()])));
            txtYear.setText(Utilities.numbersToPersian(String.valueOf(selectedDateArray[0])));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the SpecificDate argument is saved, so a recreated dialog starts from its first
        // date; the latest pick survives only in the retained selectedDate field.
        if (getArguments() != null)
            outState.putString("SpecificDate", getArguments().getString("SpecificDate"));
    }

    public void setCalendarMonthViewHeight(int numberOfRows)
    {
        ViewGroup.LayoutParams params = monthViewPager.getLayoutParams();
        // The height comes from the seven-row dimension resource, in pixels, truncated to an int.
        params.height = (int) getResources().getDimension(R.dimen.calendar_monthview_height_7row);
        monthViewPager.setLayoutParams(params);
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity()
    {
        return activity;
    }

    @Override
    public boolean shouldAnimate()
    {
        return false;
    }
}
