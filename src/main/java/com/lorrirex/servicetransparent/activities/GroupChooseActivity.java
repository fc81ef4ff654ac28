/*
 * Lists users grouped by team in an expandable list and logs in the user that is tapped.
 * refreshData (type 1) and login (type 2) each send a typed ILoadingMessage through loadingData.
 * processLoadingData makes the service call and stores its result code in flag.
 * processAfterLoadingData reads that same message to update the screen. The user list lives in the
 * application's global store under "UserList" and is refilled in place. A successful login stores
 * the user as "LoginUser", adds them to the "LoginHistory" preference, and opens
 * ServiceTaskActivity.
 */
package com.lorrirex.servicetransparent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.GroupInfoAdpater;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.GroupBean;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.service.SharedPreferencesUtils;
import com.lorrirex.servicetransparent.ui.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Activity(customTitle = @CustomTitle(backButton = false, navigateTitle = "选择班组和用户", logoutButton = false), fullScreen = true, resId = R.layout.groupchoose_activity, noTitle = false)
public class GroupChooseActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
	@Component(resId = R.id.groupList)
	private ExpandableListView mGroupUserListView;
	@Component(resId = R.id.refreshBtn, onClickMethod = "refresh", text = "　刷新　")
	private Button refreshButton;

	/**
	 * Holds the groups and their users built in processAfterLoadingData; onChildClick and
	 * onGroupExpand read positions back from it.
	 */
	private GroupInfoAdpater mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils utils = new ActivityUtils(GroupChooseActivity.this);
		// The annotated fields are only read after build() has run, so it stays straight after
		// super.onCreate and before the list view is used.
		utils.build();
		mAdapter = new GroupInfoAdpater(this);
		mGroupUserListView.setAdapter(mAdapter);
		mGroupUserListView.setOnChildClickListener(this);
		mGroupUserListView.setOnGroupExpandListener(this);
		refreshData();
	}

	/**
	 * Click handler named in the refresh button's onClickMethod; the view argument is not used.
	 */
	private void refresh(View view) {
		refreshData();
	}

	@SuppressWarnings("unchecked")
	private void refreshData() {
		ArrayList<UserBean> userList = (ArrayList<UserBean>) getAgentApplication()
				.getGlobalStore("UserList");
		if (userList == null) {
			userList = new ArrayList<UserBean>();
			getAgentApplication().registerGlobalStore("UserList", userList);
		}
		userList.clear();
		ILoading.ILoadingMessage msg = new ILoading.ILoadingMessage();
		msg.type = 1;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userList", userList);
		params.put("repairProperty", new StringBuffer());
		msg.arg = params;
		loadingData(msg);
	}

	/**
	 * A user whose canLogin is 0 gets a toast and no request is sent; any other value sends a type
	 * 2 message carrying the user.
	 */
	private void login(UserBean user) {
		if(user.getCanLogin() == 0) {
			MyToast toast = new MyToast(GroupChooseActivity.this);
			toast.setMessage("您所在的组无法登录该用户");
			toast.show();
			return;
		}
		ILoading.ILoadingMessage msg = new ILoading.ILoadingMessage();
		msg.type = 2;
		msg.arg = user;
		loadingData(msg);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processLoadingData(ILoading.ILoadingMessage arg) {
		if (arg.type == 1) {
			HashMap<String, Object> params = (HashMap<String, Object>) arg.arg;
			ArrayList<UserBean> userList = (ArrayList<UserBean>) params
					.get("userList");
			StringBuffer config = (StringBuffer) params.get("repairProperty");
			RepairOperationService service = new RepairOperationService(
					GroupChooseActivity.this);
			SystemLoginBean loginBean = (SystemLoginBean) getAgentApplication()
					.getGlobalStore("SystemUserInfo");
			arg.flag = service.getUserList4(loginBean, userList, config);
		} else if (arg.type == 2) {
			UserBean loginBean = (UserBean) arg.arg;
			RepairOperationService service = new RepairOperationService(
					GroupChooseActivity.this);
			arg.flag = service.login2(loginBean);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {
		ArrayList<UserBean> users;
		if (arg.type == 1) {
			if (arg.flag == 0) {
				HashMap<String, Object> params = (HashMap<String, Object>) arg.arg;
				users = (ArrayList<UserBean>) params.get("userList");
				StringBuffer config = (StringBuffer) params
						.get("repairProperty");
				// The configuration is stored as a String, so later changes to the buffer do not
				// reach the store.
				getAgentApplication().registerGlobalStore("repairProperty",
						config.toString());
				// Groups are keyed by groupCode. groupsIndex finds a group already made, groups
				// keeps first-seen order, and children maps each group to its users in list order.
				Map<String, GroupBean> groupsIndex = new HashMap<String, GroupBean>();
				ArrayList<GroupBean> groups = new ArrayList<GroupBean>();
				Map<GroupBean, List<UserBean>> children = new HashMap<GroupBean, List<UserBean>>();
				int groupIndex = 0;
				for (UserBean user : users) {
					String groupName = user.getGroupName();
					String groupCode = user.getGroupCode();
					GroupBean group = groupsIndex.get(groupCode);
					if (group == null) {
						group = new GroupBean();
						group.setGroupName(groupName);
						group.setGroupType(user.getUserType());
						group.setGroupCode(groupCode);
						// Position is the group's index in groups. For users with codes A, B, A,
						// group A gets position 0 and B gets 1, and both A users sit under group
						// 0.
						group.setPosition(groupIndex);
						// The group type comes from the first user seen in that group; only types
						// 1 to 4 get a type name, and other values leave it unset.
						switch (group.getGroupType()) {
						case 1:
							group.setGroupTypeName("机修组");
							break;
						case 2:
							group.setGroupTypeName("钣喷组");
							break;
						case 3:
							group.setGroupTypeName("质检组");
							break;
						case 4:
							group.setGroupTypeName("清洁组");
							break;
						}
						groupsIndex.put(group.getGroupCode(), group);
						groups.add(group);
						children.put(group, new ArrayList<UserBean>());
						groupIndex++;
					}
					// Each user records its group's position so it can be matched to its parent
					// row.
					user.setParentPosition(group.getPosition());
					children.get(group).add(user);
				}
				mAdapter.refreshData(groups, children);
				mAdapter.notifyDataSetChanged();
			} else {
				MyToast toastStart = new MyToast(GroupChooseActivity.this);
				toastStart.setMessage("获取用户信息失败");
				toastStart.show();
			}
		} else if (arg.type == 2) {
			UserBean loginBean = (UserBean) arg.arg;
			if (arg.flag == 0) {
				getAgentApplication().registerGlobalStore("LoginUser",
						loginBean);
				/*========= 创建登陆历史==============*/
				String historyJSON = SharedPreferencesUtils
						.readSharedPreferences(GroupChooseActivity.this,
								"LoginHistory");
				// A missing or empty preference starts a new one-entry list. Otherwise the stored
				// array is parsed, and the user is added only if no entry has the same userId. A
				// user already present keeps the stored entry rather than the new bean.
				try {
					
					List<UserBean> loginUsers;
					
					if(historyJSON == null || historyJSON.length() == 0) {
						loginUsers = new ArrayList<UserBean>();
						loginUsers.add(loginBean);
					} else {
						loginUsers = jsonToUserBeanArray(historyJSON);
						boolean found = false;
						for(UserBean bean : loginUsers) {
							if(bean.getUserId().equals(loginBean.getUserId())) {
								found = true;
								break;
							}
						}
						if(!found) {
							loginUsers.add(loginBean);
						}
					}
					if(loginUsers != null && loginUsers.size() != 0)
						SharedPreferencesUtils.writeSharedPreferences(GroupChooseActivity.this, "LoginHistory", userBeanArrayToJSON(loginUsers));
					else
						SharedPreferencesUtils.writeSharedPreferences(GroupChooseActivity.this, "LoginHistory", "");
				} catch (JSONException e) {
					// A JSON error only skips the history write; the login still goes on to the
					// next screen.
					e.printStackTrace();
				}
				Intent intent = new Intent(GroupChooseActivity.this,
						ServiceTaskActivity.class);
				startActivity(intent);
				// finish() removes this screen, so going back from the task screen does not return
				// here.
				finish();
			} else {
				String errorText;
				// flag 1 is a refused login; any other non-zero code is shown as a network
				// failure.
				if (arg.flag == 1) {
					errorText = "登录失败";
				} else {
					errorText = "网络连接失败，请稍后再试";
				}
				MyToast toastStart = new MyToast(GroupChooseActivity.this);
				toastStart.setMessage(errorText);
				toastStart.show();
			}
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int count = mAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if (i != groupPosition) {
				mGroupUserListView.collapseGroup(i);
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView listView, View view,
			int groupPosition, int childPosition, long id) {
		UserBean user = (UserBean) mAdapter.getChild(groupPosition,
				childPosition);
		login(user);
		// Returning false leaves the click unconsumed.
		return false;
	}
	
	/**
	 * The keys written here must match those read in jsonToUserBeanArray. A null field leaves its
	 * key out, which is read back as "". canLogin is not stored.
	 */
	private String userBeanArrayToJSON(List<UserBean> users) throws JSONException {
		JSONArray array = new JSONArray();
		for(UserBean user : users) {
			JSONObject userJson = new JSONObject();
			userJson.put("userId", user.getUserId());
			userJson.put("userName", user.getUserName());
			userJson.put("groupCode", user.getGroupCode());
			userJson.put("groupId", user.getGroupId());
			userJson.put("groupName", user.getGroupName());
			userJson.put("dlrId", user.getDlrId());
			userJson.put("systemUserId", user.getSystemUserId());
			userJson.put("userType", user.getUserType());
			array.put(userJson);
		}
		return array.toString();
	}
	
	
	/**
	 * Reads the array that userBeanArrayToJSON writes. Missing string keys come back as "" through
	 * optString. userType uses getInt, which throws JSONException if the key is absent or not a
	 * number, and the caller catches that.
	 */
	private List<UserBean> jsonToUserBeanArray(String json) throws JSONException {
		System.out.println(json);
        JSONTokener   token  = new JSONTokener(json);  
        List<UserBean> ret = new ArrayList<UserBean>();
        JSONArray     array  =(JSONArray)token.nextValue();  
        for(int i = 0; i < array.length(); i ++) {
        	JSONObject userJSON = array.getJSONObject(i);
	        UserBean user       = new UserBean();
	        user.setDlrId(userJSON.optString("dlrId"));
	        user.setGroupCode(userJSON.optString("groupCode"));
	        user.setGroupName(userJSON.optString("groupName"));
	        user.setGroupId(userJSON.optString("groupId"));
	        user.setUserId(userJSON.optString("userId"));
	        user.setUserName(userJSON.optString("userName"));
	        user.setSystemUserId(userJSON.optString("systemUserId"));
	        user.setUserType(userJSON.getInt("userType"));
	        ret.add(user);
        }
        return ret;
	}

}
