/*
 * Drives the statistics flow of MapsCatalogActivity, which it reaches through the shared
 * SwitchRunnable's target, a TaskCompleteListener whose owner is that activity. Mode 0 updates the
 * progress view while maps load. Any other mode clears the progress and shows a dialog with
 * download counts for four periods plus a chart. The chart state and grouping live in two
 * AtomicInteger holders shared by the image and label click listeners. A long press on the label
 * rebuilds the statistics through ItemLongClickListener mode 0.
 */
package app.maps.ui;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.yn0;
import com.sms.maps.activity.MapsCatalogActivity;

import app.dispatch.SwitchRunnable;
import app.events.ImageToggleListener;
import app.dialog.AlertDialogBuilder;
import app.util.CommonHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class StatisticsRunnable implements Runnable {
    public final int mode;
    public final SwitchRunnable state;

    public StatisticsRunnable(SwitchRunnable state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SwitchRunnable switchRunnable = this.state;
        switch (mode) {
            case 0:
                TaskCompleteListener taskCompleteListener = (TaskCompleteListener) switchRunnable.target;
                ((MapsCatalogActivity) taskCompleteListener.owner).progressView.setProgressDescription("Обробка даних");
                taskCompleteListener = (TaskCompleteListener) switchRunnable.target;
                ((MapsCatalogActivity) taskCompleteListener.owner).progressView.setProgressStatus(((int) ((((float) ((MapsCatalogActivity) taskCompleteListener.owner).maps.size()) / ((float) ((AtomicInteger) taskCompleteListener.payload).get())) * 100.0f)) + "%");
                return;
            default:
                ((MapsCatalogActivity) ((TaskCompleteListener) switchRunnable.target).owner).progressView.setProgressDescription("");
                TaskCompleteListener completeListener = (TaskCompleteListener) switchRunnable.target;
                ((MapsCatalogActivity) completeListener.owner).progressView.setProgressStatus("");
                ((MapsCatalogActivity) completeListener.owner).maps.size();
                // Download counts for today, this week, this month and the previous month
                Calendar instance = Calendar.getInstance();
                Date now = instance.getTime();
                // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so this keeps today's date
                // and sets the time to 00:00:00.
                instance.set(instance.get(1), instance.get(2), instance.get(5), 0, 0, 0);
                Date todayStart = instance.getTime();
                String message = "Завантаження:\n\nза сьогодні: " + MapsCatalogActivity.countMapsBetween((MapsCatalogActivity) completeListener.owner, ((MapsCatalogActivity) completeListener.owner).maps, todayStart, now);
                // With Monday as the first day of the week, setting DAY_OF_WEEK to 2 (Monday)
                // moves back to this week's Monday, two days earlier on a Wednesday; the next line
                // zeroes the time again.
                instance.setFirstDayOfWeek(Calendar.MONDAY);
                instance.set(Calendar.DAY_OF_WEEK, 2);
                instance.set(instance.get(1), instance.get(2), instance.get(5), 0, 0, 0);
                Date weekStart = instance.getTime();
                message = new StringBuilder(message).append("\nза цей тиждень: ").append(MapsCatalogActivity.countMapsBetween((MapsCatalogActivity) completeListener.owner, ((MapsCatalogActivity) completeListener.owner).maps, weekStart, now)).toString();
                // A fresh Calendar is used here, so the month start does not depend on the Monday
                // computed above.
                instance = Calendar.getInstance();
                instance.set(Calendar.DATE, 1);
                instance.set(instance.get(1), instance.get(2), instance.get(5), 0, 0, 0);
                Date monthStart = instance.getTime();
                message = new StringBuilder(message).append("\nза цей місяць: ").append(MapsCatalogActivity.countMapsBetween((MapsCatalogActivity) completeListener.owner, ((MapsCatalogActivity) completeListener.owner).maps, monthStart, now)).toString();
                // Field 2 is MONTH, and add rolls the year over, so in January this lands on 1
                // December of the previous year. The previous month is counted up to the current
                // month's start, not up to now.
                instance.add(2, -1);
                instance.set(Calendar.DATE, 1);
                instance.set(instance.get(1), instance.get(2), instance.get(5), 0, 0, 0);
                Date previousMonthStart = instance.getTime();
                message = CommonHelpers.concatStrings(new StringBuilder(message).append("\nза попередній місяць: ").append(MapsCatalogActivity.countMapsBetween((MapsCatalogActivity) completeListener.owner, ((MapsCatalogActivity) completeListener.owner).maps, previousMonthStart, monthStart)).toString(), "\n\nГрафік");
                // Both counters are mutable holders shared by reference with the two listeners;
                // grouping 0 goes with the label's initial text and is the value used to draw the
                // first chart.
                AtomicInteger chartState = new AtomicInteger(0);
                AtomicInteger groupingMode = new AtomicInteger(0);
                LinearLayout linearLayout = new LinearLayout((MapsCatalogActivity) completeListener.owner);
                // Orientation 1 is VERTICAL and gravity 17 is CENTER; the -2 layout sizes below
                // are WRAP_CONTENT.
                linearLayout.setOrientation(1);
                linearLayout.setGravity(17);
                ImageView imageView = new ImageView((MapsCatalogActivity) completeListener.owner);
                imageView.setOnClickListener(new ImageToggleListener(this, chartState, imageView, groupingMode));
                TextView textView = new TextView((MapsCatalogActivity) completeListener.owner);
                textView.setOnClickListener(new ButtonClickListener(this, chartState, groupingMode, textView, imageView, 2));
                textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                textView.setGravity(17);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setText("По дням");
                textView.setCompoundDrawablePadding(8);
                textView.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_sort_by_size, 0, 0, 0);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                imageView.setImageBitmap(MapsCatalogActivity.createStatisticsChart((MapsCatalogActivity) completeListener.owner, ((MapsCatalogActivity) completeListener.owner).maps, chartState, groupingMode.get()));
                linearLayout.addView(textView);
                linearLayout.addView(imageView);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((MapsCatalogActivity) completeListener.owner);
                alertDialogBuilder.title = "Статистика " + ((String) completeListener.extra);
                alertDialogBuilder.message = message;
                alertDialogBuilder.positiveText = "OK";
                alertDialogBuilder.positiveListener = null;
                alertDialogBuilder.customView = linearLayout;
                yn0 dialog = alertDialogBuilder.create();
                // The long-click listener is attached after create() because it needs the created
                // dialog, which it dismisses after reloading the statistics.
                textView.setOnLongClickListener(new ItemLongClickListener(0, this, dialog));
                dialog.a();
                return;
        }
    }
}
