/*
 * Shows the signed-in user's reward records in a pull-refresh list, with a tab that swaps the
 * screen to a second layout. onCreate binds the views and starts getMyrewardList, which posts page
 * 1 with the stored user id. The response callback parses the JSON into the shared list field,
 * then posts message 1 to the handler, which copies list.data into colList and sets a fresh
 * adapter. The click listener rebinds views after each setContentView, because the old view
 * references belong to the replaced layout.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.MyrewardAdapter;
import com.valsavik.cattlejob.entity.RewardListE;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.PullPushRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyrewardActivity extends Activity {
    /**
     * Holds the last parsed response; the handler reads its data field, so the callback assigns it
     * before sending message 1.
     */
    private RewardListE list = new RewardListE();
    private PullPushRefreshListView relListview;
    private MyrewardAdapter relAdapter;
    /**
     * Backing list handed to every adapter; it is cleared and refilled on each successful load so
     * the list shows only the latest page.
     */
    private List<RewardListE.RelItem> colList = new ArrayList<RewardListE.RelItem>();
    private SharedPreferencesUtil spf;
    private TextView tv_hot,tv_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreward);
        tv_hot=(TextView)findViewById(R.id.hotjob);
        tv_all=(TextView)findViewById(R.id.alljob);
        tv_hot.setOnClickListener(mOnClickListen);
        tv_all.setOnClickListener(mOnClickListen);
        spf = new SharedPreferencesUtil(this);
        relListview=(PullPushRefreshListView)this.findViewById(R.id.listviewrel);
        findViewById(R.id.backjd).setOnClickListener(mOnClickListen);
        // The fetch runs only after spf and relListview are assigned, because the request reads
        // user_id from spf and the handler later sets an adapter on relListview.
        getMyrewardList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myreward, menu);
        return true;
    }

    /**
     * Only page 1 is requested here; a missing user_id falls back to the empty string and is still
     * sent.
     */
    public void getMyrewardList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "1");
        map.put("user_id", spf.getString("user_id", ""));
        System.out.println("user_id  is:"+spf.getString("user_id", ""));
        HttpUtils http = new HttpUtils();
        // ParamUtil.getSigAndParam turns the map into the parameters sent with the POST to the
        // reward-list endpoint.
        http.send(
                HttpRequest.HttpMethod.POST,
                RequestUrl.url + RequestInterface.URL_RewardList,
                ParamUtil.getSigAndParam(map),
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println(arg0);
                        // A network failure only shows a toast; list and colList keep their
                        // previous contents.
                        Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.result);
                            // code and info are stored before the array is read, so a parse error
                            // later in the loop updates them while data keeps its old value.
                            list.code = object.getString("code");
                            list.info = object.getString("info");
                            // Records are collected in a local list and assigned to list.data only
                            // after every element parses, so the handler never sees a half-filled
                            // page.
                            List<RewardListE.RelItem> listCol = new ArrayList<RewardListE.RelItem>();
                            JSONArray jsonArrayWork = object.getJSONArray("data");
                            for (int i = 0; i < jsonArrayWork.length(); i++) {
                                System.out.println("数据测试排错进入循环");
                                JSONObject jsonObject = jsonArrayWork.getJSONObject(i);
                                RewardListE.RelItem post = new RewardListE.RelItem();
                                // Any missing key makes getString throw, which drops the whole
                                // page through the catch below.
                                post.reco_name=jsonObject.getString("reco_name");
                                post.reco_day=jsonObject.getString("reco_day");
                                post.reco_company=jsonObject.getString("reco_company");
                                post.reco_entryday=jsonObject.getString("reco_entryday");
                                post.reco_status=jsonObject.getString("reco_status");
                                post.reco_workday=jsonObject.getString("reco_workday");
                                post.reco_day=jsonObject.getString("reco_day");
                                post.reco_money=jsonObject.getString("reco_money");
                                post.reco_status2=jsonObject.getString("reco_status2");
                                post.reco_remark=jsonObject.getString("reco_remark");
                                post.reco_id=jsonObject.getString("reco_id");
                                post.reco_time=jsonObject.getString("reco_time");
                                listCol.add(post);
                            }
                            list.data = listCol;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                            // Returning here skips the handler message, so the screen keeps
                            // whatever it showed before.
                            return;
                        }
                        Log.i("response----->", response.result);
                        Message msg=new Message();
                        msg.what=1;
                        System.out.println("cl_act_jiekouOK");
                        // The list is updated through the handler rather than directly in the
                        // callback; message 1 is the only case the handler acts on.
                        handle.sendMessage(msg);
                    }
                }
        );
    }
    private Handler handle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (list.data != null) {
                        System.out.println("0");
                        colList.clear();
                        colList.addAll(list.data);
                        System.out.println("cla_addall");
                        // A new adapter is built over colList on each load instead of reusing the
                        // old one, and attached to relListview, which may belong to a re-inflated
                        // layout.
                        relAdapter = new MyrewardAdapter(getApplicationContext(), colList);
                        System.out.println("cla_new col");
                        relListview.setAdapter(relAdapter);
                        System.out.println("cla_seta");
                        relAdapter.notifyDataSetChanged();
                    } else {
                        System.out.println("listdatanull");
                        relAdapter = new MyrewardAdapter(getApplicationContext(), colList);
                        relAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    private View.OnClickListener mOnClickListen=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hotjob:
                    // setContentView replaces the whole view tree, so every view reference and
                    // listener is reacquired from the new tree before the list is fetched again;
                    // old references would point at detached views.
                    setContentView(R.layout.activity_myreward);
                    tv_hot = (TextView) findViewById(R.id.hotjob);
                    tv_all = (TextView) findViewById(R.id.alljob);
                    tv_hot.setOnClickListener(mOnClickListen);
                    tv_all.setOnClickListener(mOnClickListen);
                    spf = new SharedPreferencesUtil(MyrewardActivity.this);
                    relListview = (PullPushRefreshListView) findViewById(R.id.listviewrel);
                    getMyrewardList();
                    findViewById(R.id.backjd).setOnClickListener(mOnClickListen);
                    break;
                case R.id.alljob:
                    // In this second layout only hotjob gets a listener, so tapping it is the way
                    // back to the reward list.
                    setContentView(R.layout.ruzhibutie);
                    tv_hot = (TextView) findViewById(R.id.hotjob);
                    tv_hot.setOnClickListener(mOnClickListen);
                    break;
                case R.id.backjd:
                    // Back closes the activity; only the reward layout's backjd view is given this
                    // listener.
                    finish();
                    break;
            }
        }
    };
}
