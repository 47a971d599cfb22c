/*
 * Builds a menu with one row for each GroupDto and reports the tapped group through
 * MoveGroupCallBack. Unlike the other dialogs, the content is built in showDialog rather than
 * onCreate, so callers must open it with showDialog instead of show. Each row reuses the
 * dialog_edit_group layout with its background removed. A tap dismisses the dialog and then passes
 * the chosen GroupDto to the callback, if one is set.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.GroupDto;

import java.util.List;

public class EditListGroupMenuDialog extends Dialog {


    /**
     * Stored by reference, so a tap looks up its position in the list's contents at the moment of
     * the tap.
     */
    private List<GroupDto> groupItems;
    private Context context;
    private LinearLayout groupListMenu;
    MoveGroupCallBack callBack;

    public EditListGroupMenuDialog(Context context, int themeResId, List<GroupDto> groupItems) {
        super(context, themeResId);
        this.groupItems = groupItems;
        this.context = context;
    }

    /**
     * Sets no content view; showDialog supplies it after show has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void showDialog() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View menuView = inflater.inflate(R.layout.dialog_edit_group_list_menu, null);
        groupListMenu = menuView.findViewById(R.id.groupListMenu);
        // An empty list still shows the dialog, with an empty menu.
        for (int i = 0; i < groupItems.size(); i++) {
            View groupView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_group, null);
            TextView editTv = groupView.findViewById(R.id.editTv);
            editTv.setText(groupItems.get(i).getName() + "");
            // setBackground exists from API 16; older versions use setBackgroundDrawable. Passing
            // null clears the row's background in both cases.
            if (Build.VERSION.SDK_INT >= 16) {
                editTv.setBackground(null);
            } else {
                editTv.setBackgroundDrawable(null);
            }
            groupListMenu.addView(groupView);
            // Copied into a final local so each anonymous listener captures its own row index; for
            // example, the third row always reports groupItems.get(2).
            final int position = i;
            editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs; if no callback is
                    // registered, the tap only closes the menu.
                    dismiss();
                    if (callBack != null) {
                        callBack.MoveGroup(groupItems.get(position));
                    }
                }
            });

        }
        // show triggers onCreate, which sets no content, and setContentView then installs the
        // built menu.
        show();
        setContentView(menuView);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
    }


    public void setMoveGroupCallBack(MoveGroupCallBack callBack) {
        this.callBack = callBack;
    }

    public interface MoveGroupCallBack {


        public void MoveGroup(GroupDto groupDto);

    }
}
