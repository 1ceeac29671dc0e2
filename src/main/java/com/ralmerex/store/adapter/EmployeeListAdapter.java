/*
 * Expandable list that shows departments as groups and their employees as children, fed by
 * setData, which replaces the list and refreshes the view. Group rows show the department name.
 * Child rows show the real name and mobile joined by two spaces. Both are drawn by row() into a
 * stock single-TextView layout. Ids are plain positions and hasStableIds is false, so ids carry no
 * meaning across data changes.
 */
package com.ralmerex.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralmerex.model.Department;
import com.ralmerex.model.Employee;

import java.util.List;

public class EmployeeListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<Department> departments;

    public EmployeeListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Department> departments) {
        this.departments = departments;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Before setData, or after it is given null, the list reports no groups, so no children
        // are asked for.
        return departments == null ? 0 : departments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Employee> employees = departments.get(groupPosition).getEmployees();
        // A department whose employee list is null counts as having zero children.
        return employees == null ? 0 : employees.size();
    }

    @Override
    public Department getGroup(int groupPosition) {
        return departments.get(groupPosition);
    }

    @Override
    public Employee getChild(int groupPosition, int childPosition) {
        // Valid only for positions below getChildrenCount, which guarantees that the employee list
        // is non-null.
        return departments.get(groupPosition).getEmployees().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, parent, android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition).getDept_name());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Employee employee = getChild(groupPosition, childPosition);
        return row(convertView, parent, android.R.layout.simple_list_item_1, employee.getRealname() + "  " + employee.getMobile());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(View convertView, ViewGroup parent, int layout, String text) {
        // A null convertView is inflated once, and recycled rows only get new text. The cast holds
        // because both stock layouts used here have a TextView as their root.
        if (convertView == null) {
            convertView = View.inflate(context, layout, null);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
