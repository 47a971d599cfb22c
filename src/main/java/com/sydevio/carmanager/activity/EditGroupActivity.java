/*
 * Lists the vehicle groups of one client and lets the user add, rename and delete them. onCreate
 * reads the client id, requests that client's groups and wires the adapter's delete and edit
 * callbacks, while initView wires the title bar and the add row. Every add, delete or rename is
 * sent with HttpGet. onResponseSuccess switches on the request class name; after any successful
 * change it requests the group list again, so groupItems is only ever refilled from the server.
 */
package com.sydevio.carmanager.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.EditGroupAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.Req.AddGroupReq;
import com.sydevio.carmanager.server.monitor.Req.DelGroupReq;
import com.sydevio.carmanager.server.monitor.Req.GetClientGroupGpsReq;
import com.sydevio.carmanager.server.monitor.Req.UpdateGroupReq;
import com.sydevio.carmanager.server.monitor.Res.AddGroupRes;
import com.sydevio.carmanager.server.monitor.Res.DelGroupRes;
import com.sydevio.carmanager.server.monitor.Res.GetClientGroupGpsRes;
import com.sydevio.carmanager.server.monitor.Res.UpdateGroupRes;
import com.sydevio.carmanager.server.monitor.bean.ClientGroupItem;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.view.EditAddGroupDialog;
import com.sydevio.carmanager.view.PowerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑车分组类
 */
public class EditGroupActivity extends BaseActivity {

    /**
     * Taken from the intent extra "clientId", or 0 when the extra is absent; used for both loading
     * and adding groups.
     */
    private int clientId;
    private TextView titleTv;
    private ImageView rightImg;
    private LinearLayout addGroupLl;
    private EditAddGroupDialog editAddGroupDialog;
    private ListView groupList;
    private EditGroupAdapter editGroupAdapter;
    /**
     * The same list object is handed to the adapter, so the response handler clears and refills it
     * in place instead of replacing it.
     */
    private List<ClientGroupItem> groupItems = new ArrayList<>();

    //确认框的自定义弹框需要得控件
    private TextView dialogNoteTextView;
    /**
     * Shared by showNoteDialog and dismissDialog; each showNoteDialog call builds a new dialog and
     * overwrites these fields.
     */
    private Button dialogAsureButton;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editgroup);
        initView();
        clientId=getIntent().getIntExtra("clientId",0);
        // Loads the groups right away, before the adapter below exists; the response handler calls
        // notifyDataSetChanged on editGroupAdapter.
        HttpGet(new GetClientGroupGpsReq(0,clientId));

        editGroupAdapter = new EditGroupAdapter(EditGroupActivity.this, groupItems);
        editGroupAdapter.setEditGroupCallBack(new EditGroupAdapter.EditGroupCallBack() {
            @Override
            public void deleteGroup(ClientGroupItem item) {
                //只要分组下没有车，就可以删除，否则不可以删除
                if((item.getGpsList()!=null)&&(item.getGpsList().size()!=0)){
                    // A group holding any vehicles is never sent for deletion; a null GPS list
                    // counts as empty.
                    showNoteDialog(getResources().getString(R.string.note_delete_unavailable));
                    return;
                }
                HttpGet(new DelGroupReq(item.getId()));
            }

            @Override
            public void EditGroup(final ClientGroupItem groupItem) {
                // The add and edit paths share the editAddGroupDialog field; each opening replaces
                // it, and doSure reads the text through that field.
                editAddGroupDialog=new EditAddGroupDialog(EditGroupActivity.this,R.style.MoreDialog,groupItem);
                editAddGroupDialog.show();
                editAddGroupDialog.setAddClickListenerInterface(new EditAddGroupDialog.AddClickListenerInterface() {
                    @Override
                    public void doSure() {
                        // Empty text keeps the dialog open and only shows a toast, so no request
                        // is sent.
                        if(TextUtils.isEmpty(editAddGroupDialog.getEdittext())){
                            Toaster.toast(EditGroupActivity.this,"里输入的类容为空");
                        }else{
                            editAddGroupDialog.dismiss();
                            // Renames by group id; the list is refreshed only once the update
                            // succeeds.
                            HttpGet(new UpdateGroupReq(groupItem.getId(),editAddGroupDialog.getEdittext()));
                        }
                    }

                    @Override
                    public void doCancel() {
                        editAddGroupDialog.dismiss();
                    }
                });


            }
        });

        // groupItems already holds the list passed to the adapter, so later refills need only
        // notifyDataSetChanged.
        groupList.setAdapter(editGroupAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    private void initView(){
        titleTv=findViewById(R.id.titleTv);
        rightImg=findViewById(R.id.rightImg);
        addGroupLl=findViewById(R.id.addGroupLl);
        groupList=findViewById(R.id.groupList);

        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("编辑组");
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.selector_edit_save_img);
        // Closes the screen without sending anything, since each add, rename or delete was sent as
        // soon as it was confirmed.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditGroupActivity.this.finish();
            }
        });



        addGroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No group item is passed here, unlike the edit path, which passes the group being
                // renamed.
                editAddGroupDialog=new EditAddGroupDialog(EditGroupActivity.this,R.style.MoreDialog);
                editAddGroupDialog.show();
                editAddGroupDialog.setAddClickListenerInterface(new EditAddGroupDialog.AddClickListenerInterface() {
                    @Override
                    public void doSure() {
                        if (TextUtils.isEmpty(editAddGroupDialog.getEdittext())){
                            Toaster.toast(EditGroupActivity.this,"里输入的类容为空");
                        }else{
                            editAddGroupDialog.dismiss();
                            // New groups are created under the current clientId.
                            HttpGet(new AddGroupReq(clientId,editAddGroupDialog.getEdittext()));
                        }
                    }

                    @Override
                    public void doCancel() {
                        editAddGroupDialog.dismiss();
                    }
                });

            }
        });


    }

    private void showNoteDialog(String nodetext){
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_note, null);
        // The dialog is not cancelable and closes only through its confirm button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        dialog = builder.create();

        dialogAsureButton = inflate.findViewById(R.id.dialog_asure_button);
        dialogNoteTextView = inflate.findViewById(R.id.dialog_note_textview);
        dialogNoteTextView.setText(nodetext);

        dialogAsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        dialog.show();
        // The inflated layout is set as the content after show(), replacing whatever the builder
        // produced.
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Width is the screen width minus 25dp on each side; on a 1080px-wide screen where 25dp is
        // 75px, it is 1080 - 150 = 930px, with height wrapping the content.
        dialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) -2*DisplayUtil.dp2px(25), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void dismissDialog(){
        // Guards against a note dialog that was never created or has already been closed.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String method) {
        // Keys are request class names; any other method string falls through and does nothing.
        switch (method){
            case "GetClientGroupGpsReq":
                GetClientGroupGpsRes getRes= (GetClientGroupGpsRes) response;
                // A null list response leaves the current items on screen unchanged.
                if(getRes!=null){
                    groupItems.clear();
                    groupItems.addAll(getRes);
                    editGroupAdapter.notifyDataSetChanged();
                }
                break;
            case "AddGroupReq":
                AddGroupRes addGroupRes= (AddGroupRes) response;
                // For add, delete and rename, a null response is treated as missing permission and
                // shows a PowerDialog, while a non-null failure shows the server message.
                if(addGroupRes!=null){
                    if(addGroupRes.isSuccess()){
                        Toaster.toast(this,"添加分组成功");
                        HttpGet(new GetClientGroupGpsReq(0,clientId));
                    }else {
                        Toaster.toast(this,""+addGroupRes.getMsg());
                    }
                }else {
                    new PowerDialog(this, "无权限添加分组，请联系管理员！").show();
                }
                break;
            case "DelGroupReq":
                DelGroupRes delGroupRes= (DelGroupRes) response;
                // On success the full list is fetched again rather than removing the item locally.
                if(delGroupRes!=null){
                    if(delGroupRes.isSuccess()){
                        Toaster.toast(this,"删除分组成功");
                        HttpGet(new GetClientGroupGpsReq(0,clientId));
                    }else {
                        Toaster.toast(this,""+delGroupRes.getMsg());
                    }
                }else {
                    new PowerDialog(this, "无权限删除分组，请联系管理员！").show();
                }
                break;
            case "UpdateGroupReq":
                UpdateGroupRes updateGroupRes= (UpdateGroupRes) response;
                // The rename result is handled the same way as add and delete, differing only in
                // the messages.
                if(updateGroupRes!=null){
                    if(updateGroupRes.isSuccess()){
                        Toaster.toast(this,"编辑分组成功");
                        HttpGet(new GetClientGroupGpsReq(0,clientId));
                    }else {
                        Toaster.toast(this,""+updateGroupRes.getMsg());
                    }
                }else {
                    new PowerDialog(this, "无权限编辑分组，请联系管理员！").show();
                }
                break;
        }
    }
}
