/*
 * The Builder collects a title, choice rows with their listeners, and a cancel listener. create
 * inflates dialog_action_sheet, adds each row with a divider to the items layout, sizes the rows
 * from dp, and shows the dialog at the bottom at full width. Row listeners receive the row's
 * TextView and create wires no dismiss to them, so a caller who wants the sheet closed keeps the
 * returned sheet and dismisses it.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a title, one row per choice and a cancel row. Built and shown by
 * DialogBuilder.create(); the row listeners decide when to dismiss it.
 */
public class ActionSheet extends Dialog {

    public ActionSheet(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    public static class DialogBuilder {
        private final Context context;
        private String title;
        /**
         * Both heights are in dp and default to 50; create multiplies them by the display density,
         * so 50 dp at density 3 becomes 150 px.
         */
        private int sheetHeight = 50;
        private int cancelHeight = 50;
        /**
         * These are parallel lists: addSheet keeps entry i of sheetTexts paired with entry i of
         * sheetListeners.
         */
        private final List<String> sheetTexts = new ArrayList<>();
        private final List<View.OnClickListener> sheetListeners = new ArrayList<>();
        /**
         * When null, the cancel row just dismisses the sheet; a listener set here replaces that
         * behaviour and has to dismiss on its own.
         */
        private View.OnClickListener cancelListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Height of each choice row, in dp. */
        public DialogBuilder setSheetHeight(int dp) {
            this.sheetHeight = dp;
            return this;
        }

        /** Height of the cancel row, in dp. */
        public DialogBuilder setCancelHeight(int dp) {
            this.cancelHeight = dp;
            return this;
        }

        public DialogBuilder addSheet(String text, View.OnClickListener listener) {
            sheetTexts.add(text);
            sheetListeners.add(listener);
            return this;
        }

        public DialogBuilder addCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public ActionSheet create() {
            final ActionSheet sheet = new ActionSheet(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Inflated with a null parent, because the dialog window receives the view later in
            // setContentView.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
            TextView titleView = view.findViewById(R.id.action_sheet_title);
            LinearLayout itemsLayout = view.findViewById(R.id.action_sheet_items);
            TextView cancelView = view.findViewById(R.id.action_sheet_cancel);

            titleView.setText(title);
            // Only a null title hides the title view; an empty string still shows it.
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            for (int i = 0; i < sheetTexts.size(); i++) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#e5e5e5"));
                // No line above the first row when there is no title.
                if (i > 0 || title != null) {
                    // The divider is 1 px rather than 1 dp, so it stays a hairline at every
                    // density.
                    itemsLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                }
                TextView item = new TextView(context);
                item.setText(sheetTexts.get(i));
                item.setTextSize(16);
                item.setTextColor(context.getResources().getColor(R.color.main_color));
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(sheetListeners.get(i));
                // The (int) cast truncates: 50 dp at density 1.5 is 75 px, and at density 2.625 it
                // is 131 px.
                itemsLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, (int) (sheetHeight * density));
            }
            cancelView.getLayoutParams().height = (int) (cancelHeight * density);
            cancelView.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            });

            sheet.setContentView(view);
            // Touching outside cancels the sheet without calling any row or cancel listener.
            sheet.setCanceledOnTouchOutside(true);
            sheet.getWindow().setGravity(Gravity.BOTTOM);
            // create both builds and shows the sheet, so the returned dialog is already on screen.
            sheet.show();
            sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return sheet;
        }
    }
}
