/*
 * Lists the user's employees grouped by department in an expandable list. getLoadPageState fetches
 * the list with getSync and maps the inherited loadState to SUCCESS, EMPTY or ERROR. onNewIntent
 * either shows the load page again or, when data is already loaded, refetches with an asynchronous
 * get. Tapping an employee opens EmployeeEditActivity in edit mode; the add button and long
 * presses go to listeners that hold this activity, and showDepartmentDialog shows a bottom sheet
 * for choosing a department.
 */
package com.ralmerex.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralmerex.model.Department;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.store.adapter.EmployeeListAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 员工管理 在这里编辑和查看员工
 */
public class EmployeesAdminActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    private ExpandableListView expandableList;
    /**
     * Group data shared by the adapter and onChildClick; list positions index straight into it and
     * into each department's employee list.
     */
    List<Department> departments;
    EmployeeListAdapter adapter;

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_employees_admin);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("员工管理");
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new AddEmployeeClickListener(this));
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            // Without a network no request is made and the page shows its error state.
            return LoadPageHelper.LoadState.ERROR;
        } else {
            // The result is read from loadState immediately after this getSync request.
            loadEmployees();
            // 页面状态：5 表示有数据，4 表示无数据
            return (loadState == 5) ? LoadPageHelper.LoadState.SUCCESS : (loadState ==
                    4) ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
        }
    }

    @Override
    protected void initViewsFrom(View view) {
        expandableList = (ExpandableListView) view.findViewById(R.id.expanListview);
        expandableList.setGroupIndicator(null);
        adapter = new EmployeeListAdapter(this);
        // The adapter gets whatever departments holds when the views are created, which may still
        // be null.
        adapter.setData(departments);
        expandableList.setAdapter(adapter);

        expandableList.setOnChildClickListener(this);
        // longClickListener is a field initializer, so it is already set before any method runs.
        expandableList.setOnItemLongClickListener(longClickListener);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    /**
     * 加载员工数据
     */
    private void loadEmployees() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId() + "");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        ajaxHttp.getSync("https://api.shop.example/api/Users/GetEmployees", PrefUtils.getToken(), params, new LoadEmployeesCallback(EmployeesAdminActivity.this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppUtils.log("onNewIntent>>>");
        // If the earlier load did not end with data, the load page is shown again; otherwise only
        // the list data is refetched.
        if (loadState != 5) {
            loadPage.show();
        } else {
            refreshEmployees();
        }
        super.onNewIntent(intent);
    }

    /**
     * 刷新数据
     */
    private void refreshEmployees() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId() + "");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        // Uses the asynchronous get, unlike loadEmployees, and sends the results to
        // RefreshEmployeesCallback.
        ajaxHttp.get("https://api.shop.example/api/Users/GetEmployees", PrefUtils.getToken(), params, new RefreshEmployeesCallback(EmployeesAdminActivity.this));
    }

    private AdapterView.OnItemLongClickListener longClickListener = new EmployeeLongClickListener(this);

    @Override
    protected View createFooterView() {
        View view = AppUtils.inflate(R.layout.loadpage_empty);
        TextView emptyText = (TextView) view.findViewById(R.id.tvEmpty);
        emptyText.setText("您还没有添加员工~");
        return view;
    }

    Dialog dialog;//选择部门对话框

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Intent jumpIntent = new Intent(this, EmployeeEditActivity.class);
        // editFlag is -1, the value EmployeeEditActivity treats as edit mode; the department id
        // and name travel as extras beside the serialized employee.
        jumpIntent.putExtra("flag", editFlag);
        jumpIntent.putExtra("dept_id", departments.get(groupPosition).getDept_id());
        jumpIntent.putExtra("dept_name", departments.get(groupPosition).getDept_name());
        Bundle bundle = new Bundle();
        bundle.putSerializable("employee", departments.get(groupPosition).getEmployees().get(childPosition));
        jumpIntent.putExtras(bundle);
        startActivity(jumpIntent);
        // Returning false reports the click as not consumed.
        return false;
    }

    private final int editFlag = -1;//如果是编辑员工则传一个值为-1的flag到编辑或新增activity中

    /**
     * 显示选择部门对话框
     */
    public void showDepartmentDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.department_dialog, null);
        // 使得布局横向充满屏幕
        dialogView.setMinimumWidth(((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());

        // 选择部门
        TextView tvDepartment = (TextView) dialogView.findViewById(R.id.tvDepartment);
        // 取消
        TextView cancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
        // Both listeners receive this activity; the dialog is kept in a field so code outside this
        // method can reach it.
        tvDepartment.setOnClickListener(new DepartmentSelectListener(this));
        cancel.setOnClickListener(new CancelClickListener(this));

        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // 将自定义布局添加到对话框中
        dialog.setContentView(dialogView);
        // 获得dialog的window窗口
        Window dWindow = dialog.getWindow();
        // 设置window的显示位置在左下方
        dWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // 获得window窗口的属性
        WindowManager.LayoutParams lp = dWindow.getAttributes();
        // Bottom-left gravity with zero x and y offsets pins the sheet to the bottom edge,
        // starting at the left.
        lp.x = 0;
        lp.y = 0;
        // 将属性设置给窗口
        dWindow.setAttributes(lp);
        dialog.show();
    }
}
