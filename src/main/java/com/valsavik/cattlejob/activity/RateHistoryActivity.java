/*
 * Shows the stored user's earlier rating of a company, a customer-service agent and a resident
 * teacher as read-only text and rating bars. onCreate binds the views first. initData then posts
 * the user id to the same lookup endpoint the rating form uses and fills every field from the
 * reply's data object. setImage loads the company picture through the shared Volley queue. The
 * back icon is the only control and closes the screen.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
 * 评价历史界面
 *
 */
public class RateHistoryActivity extends Activity {
    /**
     * Log tag for the raw server reply printed in the lookup listener.
     */
    private final static String TAG = "respon--->";
    /**
     * Shared queue taken from the application in initData; setImage reuses it for the picture.
     */
    private RequestQueue queue;
    //返回
    private ImageView ivBack;
    //公司名称
    private TextView tvCompanyName;
    //公司图片
    private ImageView ivCompanyImage;
    //对公司服务的评论
    private TextView tvCommentCompany;
    //对公司服务的评分
    private RatingBar rbCompany;
    //我的客服
    private TextView tvServicer;
    //对我的客服的评论
    private TextView tvCommentServicer;
    //对客服的评分
    private RatingBar rbServicer;
    //驻厂老师
    private TextView tvTeacher;
    //对驻场老师的评论
    private TextView tvCommentTeacher;
    //对驻场老师的评分
    private RatingBar rbTeacher;
    /**
     * Progress dialog for the lookup; whichever callback runs dismisses it and nulls the field, so
     * the null checks skip a dialog already gone.
     */
    private DialogProcess dialogProcess = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_history);
        initView();
        // Order matters: initData's listener fills views that initView looked up, and initEvent
        // needs the back icon.
        initData();
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //1.返回
        ivBack = (ImageView) findViewById(R.id.iv_activity_rate_history_back);
        //2.公司名称
        tvCompanyName = (TextView) findViewById(R.id.tv_activity_rate_history_company_name);
        //3.公司图片
        ivCompanyImage = (ImageView) findViewById(R.id.iv_activity_rate_history_company_image);
        //4.公司评论
        tvCommentCompany = (TextView) findViewById(R.id.tv_activity_rate_history_company_comment);
        //5.公司评分
        rbCompany = (RatingBar) findViewById(R.id.rb_activity_rate_history_company);
        //6.我的客服
        tvServicer = (TextView) findViewById(R.id.tv_activity_rate_history_servicer);
        //7.客服评论
        tvCommentServicer = (TextView) findViewById(R.id.tv_activity_rate_history_servicer_comment);
        //8.客服评分
        rbServicer = (RatingBar) findViewById(R.id.rb_activity_rate_history_servicer);
        //9.驻厂老师
        tvTeacher = (TextView) findViewById(R.id.tv_activity_rate_history_teacher);
        //10.老师评论
        tvCommentTeacher = (TextView) findViewById(R.id.tv_activity_rate_history_teacher_comment);
        //11.老师评分
        rbTeacher = (RatingBar) findViewById(R.id.rb_activity_rate_history_teacher);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dialogProcess = new DialogProcess(this);
        queue = CattleJobApplication.getRequestQueue(this);
        final String userId = new SharedPreferencesUtil(this).getString("user_id", "");
        // No request goes out, and no dialog is shown, when no user id is stored.
        if (!"".equals(userId)) {
            dialogProcess.show();
            StringRequest getCompany = new StringRequest(Request.Method.POST, RequestUrl.url + RequestInterface.URL_GetAssess,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.i(TAG, s);
                            // The dialog is dismissed before parsing, so a failed parse still
                            // closes it before the failure toast appears.
                            if (dialogProcess != null) {
                                dialogProcess.dismiss();
                                dialogProcess = null;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.getInt("code");
                                // A non-zero code leaves every field at its layout default with no
                                // toast, unlike a parse failure, which shows one.
                                if (code == 0) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    //公司名称
                                    tvCompanyName.setText(data.getString("companyname"));
                                    //公司评论
                                    tvCommentCompany.setText(data.getString("commont1"));
                                    //公司评分
                                    int start1 = data.getInt("start1");
                                    // getInt drops any fraction, so only whole stars appear; e.g.
                                    // a stored 4.5 shows as 4, then widens to the float 4.0 for
                                    // setRating.
                                    rbCompany.setRating(start1);
                                    //客服
                                    tvServicer.setText("我的客服：" + data.getString("agent_name"));
                                    //客服评论
                                    tvCommentServicer.setText(data.getString("commont2"));
                                    //客服评分
                                    int start2 = data.getInt("start2");
                                    rbServicer.setRating(start2);
                                    //老师
                                    tvTeacher.setText("驻场老师：" + data.getString("teach_name"));
                                    //老师评论
                                    tvCommentTeacher.setText(data.getString("commont3"));
                                    //老师评分
                                    int start3 = data.getInt("start3");
                                    rbTeacher.setRating(start3);
                                    //设置图片
                                    setImage(data.getString("companypic"));
                                }
                            } catch (JSONException e) {
                                // A missing key stops filling at that point: fields set before it
                                // keep their new values, and later fields and the picture stay
                                // unset.
                                e.printStackTrace();
                                Toast.makeText(RateHistoryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (dialogProcess != null) {
                        dialogProcess.dismiss();
                        dialogProcess = null;
                    }
                    Toast.makeText(RateHistoryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when building the POST body; the map goes through
                    // ParamUtil.getRequestParam, and whatever that returns is what is sent.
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
        // The back icon gets its own anonymous listener, because the activity does not implement a
        // click interface.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置公司照片
     *
     * @param url
     */
    private void setImage(String url) {
        // Maximum width and height of 0 make Volley decode at full size; RGB_565 keeps two bytes
        // per pixel and drops alpha.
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
