/*
 * Shows a form where the stored user rates a company, a customer-service agent and a resident
 * teacher, each with a comment and a star rating, and posts the result to the server. onCreate
 * binds the views first. initData then posts the user id to look up names, ids and a company
 * picture, fills the header, and keeps the three ids in fields. setImage loads the picture through
 * the same shared Volley queue. The submit button runs onClick's checks, and submitComment posts
 * those ids with the trimmed comments and ratings. The lookup must finish before a submit can send
 * the ids it fetched.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.valsavik.cattlejob.app.CattleJobApplication;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.DialogProcess;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价界面
 *
 */
public class RateActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag for the raw server replies printed by the request listeners.
     */
    private final static String TAG = "respon--->";
    /**
     * Shared queue taken from the application in initData; submitComment and setImage reuse it, so
     * initData must run before either of them.
     */
    private RequestQueue queue;
    //返回
    private ImageView ivBack;
    //公司名称
    private TextView tvCompanyName;
    //公司图片
    private ImageView ivCompanyImage;
    //对公司服务的评论
    private EditText etCommentCompany;
    //对公司服务的评分
    private RatingBar rbCompany;
    //我的客服
    private TextView tvServicer;
    //对我的客服的评论
    private EditText etCommentServicer;
    //对客服的评分
    private RatingBar rbServicer;
    //驻厂老师
    private TextView tvTeacher;
    //对驻场老师的评论
    private EditText etCommentTeacher;
    //对驻场老师的评分
    private RatingBar rbTeacher;
    //提交评论
    private TextView tvSubmit;
    //对应的公司Id
    private String companyId;
    //对应客服的Id
    private String servicerId;
    //对应老师Id
    private String teacherId;
    /**
     * Progress dialog for the request in flight; each callback dismisses it and nulls the field,
     * and the null check skips dismissing when no dialog is pending.
     */
    private DialogProcess dialogProcess = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // Order matters: initData's listeners write into views that initView looked up, and
        // initEvent attaches listeners to them.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the back icon and the submit text, told apart by view id.
        switch (view.getId()) {
            case R.id.iv_activity_rate_back:
                finish();
                break;
            case R.id.tv_activity_rate_rate:
                // Checks run in a fixed order (company, then agent, then teacher), and only the
                // first empty field gets a toast; e.g. with the company comment filled and the
                // agent comment empty, the agent message shows and nothing is sent.
                if (etCommentCompany.getText().length() <= 0) {
                    Toast.makeText(RateActivity.this, "请对公司进行评价！", Toast.LENGTH_SHORT).show();
                } else if (etCommentServicer.getText().length() <= 0) {
                    Toast.makeText(RateActivity.this, "请对我的客服进行评价！", Toast.LENGTH_SHORT).show();
                } else if (etCommentTeacher.getText().length() <= 0) {
                    Toast.makeText(RateActivity.this, "请对驻场老师进行评价！", Toast.LENGTH_SHORT).show();
                } else {
                    submitComment();
                }
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //1.返回
        ivBack = (ImageView) findViewById(R.id.iv_activity_rate_back);
        //2.公司名称
        tvCompanyName = (TextView) findViewById(R.id.tv_activity_rate_company_name);
        //3.公司图片
        ivCompanyImage = (ImageView) findViewById(R.id.iv_activity_rate_company_image);
        //4.公司评论
        etCommentCompany = (EditText) findViewById(R.id.et_activity_rate_company);
        //5.公司评分
        rbCompany = (RatingBar) findViewById(R.id.rb_activity_rate_company);
        //6.我的客服
        tvServicer = (TextView) findViewById(R.id.tv_activity_rate_servicer);
        //7.客服评论
        etCommentServicer = (EditText) findViewById(R.id.et_activity_rate_servicer);
        //8.客服评分
        rbServicer = (RatingBar) findViewById(R.id.rb_activity_rate_servicer);
        //9.驻厂老师
        tvTeacher = (TextView) findViewById(R.id.tv_activity_rate_teacher);
        //10.老师评论
        etCommentTeacher = (EditText) findViewById(R.id.et_activity_rate_teacher);
        //11.老师评分
        rbTeacher = (RatingBar) findViewById(R.id.rb_activity_rate_teacher);
        //12.提交评价
        tvSubmit = (TextView) findViewById(R.id.tv_activity_rate_rate);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is shown only while the request below runs; one of its two listeners dismisses it.
        dialogProcess = new DialogProcess(this);
        queue = CattleJobApplication.getRequestQueue(this);
        // With the empty default, a missing user id skips the lookup, so the name views stay at
        // their layout text and the three ids stay null.
        final String userId = new SharedPreferencesUtil(this).getString("user_id", "");
        if (!"".equals(userId)) {
            dialogProcess.show();
            // POST to the lookup endpoint; the request body comes from getParams below.
            StringRequest getCompany = new StringRequest(Request.Method.POST, RequestUrl.url + RequestInterface.URL_GetAssess,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.i(TAG, s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.getInt("code");
                                // Any other code leaves the views and ids unchanged and shows no
                                // message.
                                if (code == 0) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    //公司名称
                                    tvCompanyName.setText(data.getString("companyname"));
                                    //我的客服
                                    tvServicer.setText("我的客服：" + data.getString("agent_name"));
                                    //驻厂老师
                                    tvTeacher.setText("驻厂老师：" + data.getString("teach_name"));
                                    //获取对应的公司Id
                                    companyId = data.getString("companyid");
                                    //获取对应的客服Id
                                    servicerId = data.getString("agentid");
                                    //获取对应的老师Id
                                    teacherId = data.getString("teachid");
                                    //公司图片
                                    setImage(data.getString("companypic"));
                                }
                            } catch (JSONException e) {
                                // A malformed reply or missing key is only printed; control still
                                // falls through to dismiss the dialog below.
                                e.printStackTrace();
                            }
                            if (dialogProcess != null) {
                                dialogProcess.dismiss();
                                dialogProcess = null;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (dialogProcess != null) {
                        dialogProcess.dismiss();
                        dialogProcess = null;
                    }
                    Toast.makeText(RateActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the POST body; the map goes through
                    // ParamUtil.getRequestParam, and whatever that returns is what is sent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", userId);
                    return ParamUtil.getRequestParam(params);
                }
            };
            queue.add(getCompany);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //1.提交评论
        tvSubmit.setOnClickListener(this);
        //2.返回
        ivBack.setOnClickListener(this);
    }

    /**
     * 提交评论数据
     */
    private void submitComment() {
        // Replaces the field, so the callbacks below dismiss this dialog; shown only when a request goes out.
        dialogProcess = new DialogProcess(this);
        // The user id is read again here, so the value stored at submit time is used; an empty id
        // sends nothing and gives no feedback.
        final String userId = new SharedPreferencesUtil(this).getString("user_id", "");
        if (!"".equals(userId)) {
            dialogProcess.show();
            StringRequest submitComment = new StringRequest(Request.Method.POST, RequestUrl.url + RequestInterface.URL_Assess,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.i(TAG, s);
                            // The dialog is dismissed before parsing, so it closes even when the
                            // reply cannot be parsed.
                            if (dialogProcess != null) {
                                dialogProcess.dismiss();
                                dialogProcess = null;
                            }
                            try {
                                int code = new JSONObject(s).getInt("code");
                                // Code 0 confirms the save and closes the screen; any other code
                                // keeps the form open with its text, so the user can try again.
                                if (code == 0) {
                                    Toast.makeText(RateActivity.this, "提交数据成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(RateActivity.this, "提交数据失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // On an unparseable reply the dialog is already gone, no toast is
                                // shown and the form stays open.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // String.valueOf turns a null message into the text null before it is logged.
                    Log.i(TAG, String.valueOf(volleyError.getMessage()));
                    if (dialogProcess != null) {
                        dialogProcess.dismiss();
                        dialogProcess = null;
                    }
                    Toast.makeText(RateActivity.this, "提交数据失败", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Values are read when Volley builds the body, so they reflect the form at
                    // that moment rather than when the button was tapped.
                    params.put("user_id", userId);
                    //公司id
                    params.put("companyid", companyId);
                    //公司评论
                    params.put("commont1", etCommentCompany.getText().toString().trim());
                    //公司评分
                    params.put("start1", rbCompany.getRating() + "");
                    //客服id
                    params.put("agentid", servicerId);
                    //客服评论
                    params.put("commont2", etCommentServicer.getText().toString().trim());
                    //客服评分
                    params.put("start2", rbServicer.getRating() + "");
                    //老师id
                    params.put("teachid", teacherId);
                    //老师评论
                    params.put("commont3", etCommentTeacher.getText().toString().trim());
                    //老师评分
                    params.put("start3", rbTeacher.getRating() + "");
                    return ParamUtil.getRequestParam(params);
                }
            };
            queue.add(submitComment);
        }
    }

    /**
     * 设置公司照片
     *
     * @param url
     */
    private void setImage(String url) {
        // Maximum width and height of 0 make Volley decode the image at full size; RGB_565 keeps
        // two bytes per pixel and drops alpha.
        ImageRequest image = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                ivCompanyImage.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any load failure shows the bundled example drawable instead.
                ivCompanyImage.setImageResource(R.drawable.example);
            }
        });
        queue.add(image);
    }
}
