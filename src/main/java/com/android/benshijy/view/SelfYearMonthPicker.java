/*
 * Shows a button labelled with a year and month; tapping it opens a dialog of two NumberPickers,
 * and confirming copies the picked values into the year and month fields and the button text.
 * Those fields are the shared state: initYearMonth seeds them with the current date when either is
 * zero, the pickers open on them, getDate, getYear and getMonth read them, and setDate parses a
 * string into them. The dialog is rebuilt on every tap, and its instance is kept in ad so the
 * confirm and cancel buttons can close it.
 */
package com.android.benshijy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.android.benshijy.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class SelfYearMonthPicker extends LinearLayout {
	private static final String TAG = "SelfYearMonthPicker";
    private int year;// 年
    private int month;// 月
    private Context context;
    private Button in;
    private NumberPicker yearpicker;
    private NumberPicker monthpicker;
    private Button confirm;
    private Button cancel;
    private AlertDialog ad;
    
	public SelfYearMonthPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root places the layout's views inside this LinearLayout, so
		// findViewById then finds the trigger button.
		inflater.inflate(R.layout.self_yearmonthpicker_in, this);
		in = (Button) findViewById(R.id.self_datepicker_in);
		in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seeding must come first, because the pickers built next call setValue with these
				// fields.
				initYearMonth();
				ad = dateTimePicKDialog();
			}
		});
	}
	
    public AlertDialog dateTimePicKDialog() {
        LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.self_yearmonthpicker, null);
        yearpicker = (NumberPicker)dateTimeLayout.findViewById(R.id.self_yearpicker);
        monthpicker = (NumberPicker)dateTimeLayout.findViewById(R.id.self_monthpicker);
        confirm = (Button) dateTimeLayout.findViewById(R.id.self_confirm);
        cancel = (Button) dateTimeLayout.findViewById(R.id.self_cancel);
        confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Takes the values chosen in the pickers only now, so a cancel keeps the old date; the
				// month has no zero padding, e.g. "2020-3".
				year = yearpicker.getValue();
				month = monthpicker.getValue();
				in.setText(year + "-" + month);
				ad.cancel();
			}
		});
        
        cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.cancel();
			}
		});
        initYear(yearpicker);
        initMonth(monthpicker);
        // show() both builds and displays the dialog; the instance is stored so the button
        // listeners can close it.
        ad = new AlertDialog.Builder(context).setView(dateTimeLayout).show();
        return ad;
    }

    private void initYear(NumberPicker datePicker) {
    	setNumberPickerDividerColor(datePicker, R.color.question_lesson);
    	int MINYEAR = 1970;
    	datePicker.setMinValue(MINYEAR);
    	int MAXYEAR = Calendar.getInstance().get(Calendar.YEAR);
    	datePicker.setMaxValue(MAXYEAR);
    	
    	// at least 55 entries, and enough to cover every year up to the maximum
    	int count = Math.max(55, (MAXYEAR - MINYEAR) + 1);
    	String[] displayedValues = new String[count];
    	int tempCal = MINYEAR;
    	for (int i = 0; i < count; i++) {
			displayedValues[i] = tempCal + "";
			tempCal ++;
		}
    	datePicker.setDisplayedValues(displayedValues);
    	datePicker.setValue(year);
    }
    
    private void initMonth(NumberPicker datePicker) {
    	setNumberPickerDividerColor(datePicker, R.color.question_lesson);
    	datePicker.setMinValue(1);
    	datePicker.setMaxValue(12);
    	
    	String[] displayedValues = new String[12];
    	int tempCal = 1;
    	for (int i = 0; i < 12; i++) {
			displayedValues[i] = tempCal + "";
			tempCal ++;
		}
    	datePicker.setDisplayedValues(displayedValues);
    	datePicker.setValue(month);
    }
    
    private void initYearMonth() {
        if (year == 0 || month == 0) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            Log.e(TAG, "initYearMonth111: " + year);
            // Calendar.MONTH counts from zero, so adding one gives 1 to 12 as the month picker
            // expects.
            month = cal.get(Calendar.MONTH) + 1;
        }
    }
    
    /**
     * The color argument is a color resource id, resolved through getResources().getColor; the
     * private mSelectionDivider field is found by name among NumberPicker's declared fields and
     * replaced with a ColorDrawable. The loop stops at the first match, and failures are only
     * printed, leaving the default divider.
     */
    public void setNumberPickerDividerColor(NumberPicker numberPicker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(context.getResources().getColor(color)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    
    public String getDate() {
        return year + "-" + month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
    
    public void setDate(String date) {
        // Text before the first dash becomes the year and everything after it the month; a string
        // without a dash is all year, with month 1. Null or empty input leaves the fields as they
        // were, and non-numeric parts make parseInt throw NumberFormatException.
        if (date != null && !"".equals(date) && date.indexOf("-") != -1) {
            year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            this.month = Integer.parseInt(date.substring(date.indexOf("-") + 1));
        } else if (date != null && !"".equals(date) && date.indexOf("-") == -1) {
            year = Integer.parseInt(date);
            this.month = 1;
        }
        // A zero year or month, such as one parsed from a leading "0", leaves the button text
        // unchanged.
        if (year != 0 && this.month != 0) {
            in.setText(year + "-" + this.month);
        }
    }

}
