/*
 * Shows a help list in an ExpandableListView whose groups are filled from EventBus answers. initUI
 * wires the title bar, creates the adapter before any data exists and requests hot issues. Each
 * answer handler stores its payload in the map under a fixed key and refreshes the adapter. The
 * adapter takes its group count from the map size and finds a group's data by using the group
 * position as an index into arr, with header text from group. Tapping a hot-issue child opens
 * CheckSolveDetailActivity with that item's id.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CenterCommon_problems;
import org.lordenor.weishangalliance.bean.CenterHot_issue;
import org.lordenor.weishangalliance.http.WSHttpIml;

public class ActivityHelpReward extends BaseActivity implements View.OnClickListener{
     ExpandableListView expandableListView;
     ExpandableAdapter adapter;
     private TextView tv_left;
     private TextView tv_title;
     private TextView tv_right;
     /**
      * Group position i reads the map key arr[i], whatever order the entries were inserted in.
      */
     String[] arr = new String[]{"centerHot_issue","centerCommon_problems"};
     /**
      * Header labels by group position; it holds a single label.
      */
     String[] group = new String[]{"热门问题"};
     List<CenterHot_issue.DataBean> data;
     /**
      * Holds at most one payload per key; a later event of the same type replaces the earlier one.
      */
     LinkedHashMap<String,Object> hashMap = new LinkedHashMap<>();
    private  CenterHot_issue centerHot_issue;
     @Override
     protected void onCreate( Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_feebback_layout);
          EventBus.getDefault().register(this);
          initUI();
     }

     private void initUI() {
          tv_left = (TextView) findViewById(R.id.tv_left);
          tv_title = (TextView) findViewById(R.id.tv_title);
          tv_right=(TextView) findViewById(R.id.tv_right);
          tv_title.setText("帮助列表");
          tv_right.setText("反馈");
           tv_right.setOnClickListener(this);
          tv_left.setOnClickListener(this);
           expandableListView = (ExpandableListView) findViewById(android.R.id.list);
          // Created while the map is empty, so the list starts with zero groups.
          adapter = new ExpandableAdapter();
          expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
              @Override
              public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                  // Only group 0 opens details, and childPosition indexes the same
                  // centerHot_issue.data list the child rows were drawn from.
                  if(groupPosition==0&&centerHot_issue!=null){
                      Intent intent =new Intent(ActivityHelpReward.this, CheckSolveDetailActivity.class);
                      intent.putExtra("id", centerHot_issue.data.get(childPosition).id);
                      startActivity(intent);
                  }
                   // Returning false leaves the click unconsumed so the list's default handling
                   // still runs.
                   return false;
              }
          });
          expandableListView.setAdapter(adapter);
          // Called before any data has arrived.
          expandableListView.expandGroup(0);
          // groups stay expanded: consume group clicks
          expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
               @Override
               public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    Log.d(TAG, "OnGroupClick");
                   return true;
               }
          });
         // The answer arrives later as a CenterHot_issue event.
         WSHttpIml.getInstance().CenterHot_issue();
     }

     public void onEventMainThread(CenterHot_issue centerHot_issue){
        // The field is set even for a null event, which makes later child clicks in group 0 do
        // nothing while the map keeps its previous entry.
        this.centerHot_issue= centerHot_issue;
         if(centerHot_issue!=null){
             hashMap.put("centerHot_issue",centerHot_issue);
             adapter.notifyDataSetChanged();
         }
     }
     /**
      * Stores a posted CenterCommon_problems under its key, which arr places at group position 1.
      */
     public void onEventMainThread(CenterCommon_problems centerCommon_problems){
             if(centerCommon_problems!=null){
                     hashMap.put("centerCommon_problems",centerCommon_problems);
                     adapter.notifyDataSetChanged();
                 }
         }
     public class ExpandableAdapter extends BaseExpandableListAdapter {

          @Override
          public int getGroupCount() {
               // One group per stored payload, so zero until the first event.
               return hashMap.size();
          }

          @Override
          public int getChildrenCount(int groupPosition) {
            // Checks the stored object's type to choose which data list to count; an absent key
            // gives 0 children.
            if(hashMap.get(arr[groupPosition]) instanceof CenterHot_issue)
               return  ((CenterHot_issue)hashMap.get(arr[groupPosition])).data.size();
            else
               if(hashMap.get(arr[groupPosition]) instanceof CenterCommon_problems)
                      return  ((CenterCommon_problems)hashMap.get(arr[groupPosition])).data.size();
          else

                return 0;
          }

          @Override
          public Object getGroup(int groupPosition) {
               return group[groupPosition];
          }

          @Override
          public Object getChild(int groupPosition, int childPosition) {
               // Returns null; child views read titles straight from the map instead.
               return null;
          }

          @Override
          public long getGroupId(int groupPosition) {
               // Ids are just positions, so hasStableIds reports false.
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
               // Reuses convertView when given and inflates only otherwise.
               if (convertView ==null)
                    convertView = LayoutInflater.from(ActivityHelpReward.this)
                            .inflate(R.layout.activity_help_list_layout,parent,false);
               TextView textView = (TextView)convertView.findViewById(R.id.group_item);
               textView.setText(group[groupPosition]);
               return convertView;
          }

          @Override
          public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
               if (convertView ==null)
                    convertView = LayoutInflater.from(ActivityHelpReward.this)
                            .inflate(R.layout.activity_help_child_list_layout,parent,false);
               TextView textView = (TextView)convertView.findViewById(R.id.hot_problem);
              // Same type dispatch as getChildrenCount, so each row's title comes from the list
              // that was counted.
              if(hashMap.get(arr[groupPosition]) instanceof CenterHot_issue)
                  textView.setText(((CenterHot_issue)hashMap.get(arr[groupPosition])).data.get(childPosition).title);
              if(hashMap.get(arr[groupPosition]) instanceof CenterCommon_problems){
                  textView.setText(((CenterCommon_problems)hashMap.get(arr[groupPosition])).data.get(childPosition).title);
              }
               return convertView;
          }

          @Override
          public boolean isChildSelectable(int groupPosition, int childPosition) {
               // Children must be selectable for the child-click listener to fire.
               return true;
          }
     }

     @Override
     public void onClick(View v) {
              // The left title button closes the screen; the right one opens MyAdviseActivity.
              if(v.getId()==R.id.tv_left)
                  finish();
             if(v.getId()==R.id.tv_right){
                 Intent intent = new Intent(this,MyAdviseActivity.class);
                 startActivity(intent);
             }
     }
}
