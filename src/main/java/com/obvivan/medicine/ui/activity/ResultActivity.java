/*
 * Shows the result of a drug code lookup. The lookup page HTML passed in the launching intent is
 * parsed with Jsoup into header, list and note texts. At the same time the code is posted to a
 * medicine info endpoint, whose JSON fills ten detail fields and is then re-posted as a query
 * record. parseResult posts a Runnable that either starts SubmitTask or saves a local history
 * record. SubmitTask sends the medicine record, the voucher image or both, depending on
 * submitMode, and the uuid that submitMedicine sets is what the voucher upload and the history
 * lookup rely on.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.base.AppInitializer;
import com.obvivan.medicine.base.DrugHistoryDao;
import com.obvivan.medicine.base.HttpRequest;
import com.obvivan.medicine.base.LoadingDialog2;
import com.obvivan.medicine.base.ApiResponse;
import com.obvivan.medicine.base.MedicineRecord;
import com.obvivan.medicine.bean.DrugChange;
import com.obvivan.medicine.support.adapter.MyResultAdapter;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.widget.widget.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * parseResult, its posted Runnable and SubmitTask share most state through fields (parsed texts,
 * credentials, uuid, medicineStr), so the order in which those fields are filled matters.
 */
public class ResultActivity extends FragmentActivity {

    TextView tvDrugName;
    TextView tvDosageForm;
    TextView tvDosageSpec;
    TextView tvPackingSpec;
    TextView tvFactory;
    TextView tvProductionDate;
    TextView tvProductionNumber;
    TextView tvExpiryDate;
    TextView tvApprovalNumber;
    TextView tvActiveStatus;


    private final String tag = getClass().getName();// 标签
    private MyApplaction app; // 全局数据对象
    private ImageView btnBack; // 返回按钮
    private LinearLayout resultLayout;
    private Button btnUploadVoucher; // 上传药券按钮
    private TextView tvResult;  //结果信息
    private TextView tvResultHead1, tvResultHead2, tvResultHead3;
    private MyGridView gridList;
    private List<String> resultList;
    private MyResultAdapter resultAdapter;
    private ActionSheetDialog actionSheet; //添加药券弹出框
    private int screenHeight;
    private ImageView ivResult;
    private TextView tvInfo;

    private String account = "";
    private String password = "";

    private String drugCode = ""; // 用户输入防伪码
    private String drugName = "";
    private String titlePrefix = "";
    /**
     * resultText joins the li texts with newlines for display, and resultTextPiped joins the same
     * texts with '|' for upload. These two, redText and blueElements are filled in parseResult and
     * read later by its posted Runnable.
     */
    String resultText = "";
    String resultTextPiped = "";
    String redText = "";
    Elements blueElements = null;

    private String logMessage = "";
    private String medicineStr = "";
    /**
     * Set only after submitMedicine gets response code 1111 and empty otherwise. Mode 2 uses that
     * emptiness to decide on submitVoucher, which also names the image file after this value.
     */
    private String uuid = "";
    private String responseCode = "";
    private String remark = "";
    private String queryResult = "";

    String medicineInfoUrl = "http://app.example/index.php/Index/Homeapi/getMedicineInfo";


    // 图片显示配置
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.defaultaaa)
            .showImageForEmptyUri(R.mipmap.defaultaaa)
            .showImageOnFail(R.mipmap.defaultaaa)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .delayBeforeLoading(200)
            .build();       // 创建


    private LoadingDialog2 progressDialog = null;
    private SubmitTask submitTask = null;

    // 定义逻辑变量
    private int pendingCount = 0;
    private int unusedCounter = 0;
    private double unusedRatio = 0.0;

    /**
     * Chooses the SubmitTask branch: 0 submits the record only when autoSubmitFlag is "1", 1
     * uploads the voucher, and 2 submits the record and uploads the voucher if no uuid came back.
     */
    private int submitMode = 0;
    private String autoSubmitFlag = "";
    /**
     * topicSet makes topic take the text of the first li element only.
     */
    private boolean topicSet = false;
    private String topic = "";
    private String bannerUrl = "";

    // 定义提交器
    private DrugHistoryDao historyDao = new DrugHistoryDao(this);
    /**
     * Created while the activity's fields are initialised on the main thread, so it posts to the
     * main looper; parseResult uses it to defer the submit step until onCreate has returned.
     */
    private final Handler handler = new Handler();

    // 定义文本变量
    private String extraA = "";
    private String extraB = "";


    /**
     * The photo/album action sheet is built once, on first use, and reused afterwards; each later
     * call only toggles its visibility.
     */
    private void toggleActionSheet() {
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
                    actionSheet.addMenuItem(getResources().getString(R.string.photo))
                            .addMenuItem(getResources().getString(R.string.album));

            actionSheet.setMenuListener(new ActionSheetDialog.MenuListener() {

                @Override
                public void onItemSelected(int position, String menuText) {
                }

                @Override
                public void onCancel() {
                }

            });
        }
        actionSheet.toggle();
    }

    // 内部类提交执行器
    public class SubmitTask extends AsyncTask<Integer, Integer, Integer> {

        private ResultActivity activity = null;

        public SubmitTask(ResultActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // 模式0且主动提交时，提交用药纪录
            if (submitMode == 0 && "1".equals(autoSubmitFlag)) {
                submitMedicine();
            }
            // 模式1时提交药券，并处理本地对应纪录
            if (submitMode == 1) {
                try {
                    submitVoucher();
                    // uuid is non-empty only if the record submit succeeded earlier, and the
                    // history record with that uuid is then saved again. An exception from the
                    // upload is swallowed, so a failed upload skips that save.
                    if (!"".equals(uuid)) {
                        historyDao.save(historyDao.findByUuid(uuid));
                    }
                } catch (Exception e) {
                }
            }
            // 模式2时提交用药纪录，若没有拿到uuid，则提交药券
            if (submitMode == 2) {
                try {
                    submitMedicine();
                    // submitMedicine catches its own exceptions, so uuid stays empty when the
                    // request fails or returns a code other than 1111, and only in that case is
                    // the voucher uploaded.
                    if ("".equals(uuid)) {
                        submitVoucher();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // onPostExecute therefore always passes null to onResult.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }

        protected void onResult(Integer result) {
        }

        @Override
        protected void onCancelled() {
            // On cancellation the progress dialog is closed if one is held.
            dismissProgress();
            super.onCancelled();
        }

    }

    /**
     * 提交用药纪录
     */
    private void submitMedicine() {
        // This is a blocking HTTP call, so it must run off the main thread, as it does inside
        // SubmitTask. 'data' is read before 'code', so a response without a data object ends in
        // the catch and leaves responseCode and uuid unchanged.
        try {
            String url = AppInitializer.getApiUrl() + "?action=submitMedicine";
            String paramStr = "account=" + account + "&pwd=" + password + "&code=" + drugCode + "&name=" + drugName
                    + "&medicineStr=" + medicineStr;
            ApiResponse res = HttpRequest.post(url, "", paramStr);
            JSONObject resObject = new JSONObject(res.getResult());
            JSONObject result = resObject.getJSONObject("data");
            responseCode = resObject.getString("code");

            // 保存提交结果
            if ("1111".equals(responseCode)) {
                // On code 1111 the returned uuid is committed synchronously to the preferences
                // file and read back into the field. A local record with that uuid and status "0"
                // is then stored.
                SharedPreferences sharePref = getSharedPreferences("AHETAG_APP", MODE_PRIVATE);
                sharePref.edit().putString("uuid_result", result.getString("uuid")).commit();
                uuid = sharePref.getString("uuid_result", "");
                // 保存用药纪录到本地
                historyDao.save(new MedicineRecord(drugName, drugCode, getCurrentTime(), medicineStr, uuid, "0"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前日期时间
     *
     * @return String
     */
    private String getCurrentTime() {
        // Date, minute and second come from a Time set to now, and the hour comes from a Calendar,
        // both in the Asia/Shanghai zone. Time.month is zero-based, hence the +1. No field is
        // zero-padded, so 9 hours, 5 minutes and 3 seconds give "9:5:3".
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        Time t = new Time("Asia/Shanghai");
        t.setToNow(); // 取得系统时间
        int month = t.month + 1;
        int year = t.year;
        int day = t.monthDay;
        int minute = t.minute;
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int second = t.second;
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
    }

    /**
     * 安全地隐藏进度条
     */
    private void dismissProgress() {
        // The field is cleared after dismissing, so a second call does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why it opens onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制显示为竖屏
        app = (MyApplaction) getApplicationContext(); // 获取全局数据
        this.setContentView(R.layout.activity_result1);
        // 提交模式（0默认 1提交药券 2重试机制）
        submitMode = 0;
        // 查询界面所用的账号，及其提交查询前写下的主动提交标记
        SharedPreferences prefs = getSharedPreferences("AHETAG_APP", MODE_PRIVATE);
        // An empty account makes parseResult's Runnable save the record locally instead of
        // starting SubmitTask.
        account = prefs.getString("account", "");
        password = prefs.getString("pwd", "");
        autoSubmitFlag = prefs.getString("take", "");
        // The result extra holds the lookup page HTML; parseResult reads and parses it again from
        // the intent.
        drugCode=getIntent().getStringExtra("DrugCode");
        String resultDrugInfo=getIntent().getStringExtra("result");
        Document doc=Jsoup.parse(resultDrugInfo);
        doc.select("div.clearfix").remove();

        // Starts the asynchronous detail lookup; its callback fills the detail text views and then
        // uploads the query record.
        loadDrugInfo();

        resultList = new ArrayList<String>();
        resultAdapter = new MyResultAdapter(this, resultList);

        resultLayout = (LinearLayout) this.findViewById(R.id.result_layout);
        btnBack = (ImageView) this.findViewById(R.id.btn_back);
        btnUploadVoucher = (Button) this.findViewById(R.id.btn_upload_voucher);

        tvDrugName = (TextView) this.findViewById(R.id.tv_newresult1);
        tvDosageForm = (TextView) this.findViewById(R.id.tv_newresult2);
        tvDosageSpec = (TextView) this.findViewById(R.id.tv_newresult3);
        tvPackingSpec = (TextView) this.findViewById(R.id.tv_newresult4);
        tvFactory = (TextView) this.findViewById(R.id.tv_newresult5);
        tvProductionDate = (TextView) this.findViewById(R.id.tv_newresult6);
        tvProductionNumber = (TextView) this.findViewById(R.id.tv_newresult7);
        tvExpiryDate = (TextView) this.findViewById(R.id.tv_newresult8);
        tvApprovalNumber = (TextView) this.findViewById(R.id.tv_newresult9);
        tvActiveStatus = (TextView) this.findViewById(R.id.tv_newresult10);

        tvResult = (TextView) this.findViewById(R.id.tv_result);
        tvResultHead1 = (TextView) this.findViewById(R.id.tv_result_head01);
        tvResultHead2 = (TextView) this.findViewById(R.id.tv_result_head02);
        tvResultHead3 = (TextView) this.findViewById(R.id.tv_result_head03);
        gridList = (MyGridView) this.findViewById(R.id.grid_list);
        gridList.setAdapter(resultAdapter);
        ivResult = (ImageView) findViewById(R.id.iv_result);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        // Head 2 first shows the typed code. parseResult may overwrite it with a slice of the red
        // text, and any header still empty afterwards is hidden.
        tvResultHead2.setText(drugCode);




        // 设置结果栏目高度
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer division happens first: a 1920-pixel screen gives 1920/100 = 19, times 8 = 152
        // pixels, about 8% of the height.
        resultLayout.getLayoutParams().height = screenHeight / 100 * 8;

        // 返回按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前界面
                ResultActivity.this.finish();
            }
        });

        // 开始解析网页
        parseResult();

        // 屏蔽空行
        if ("".equals(tvResultHead1.getText())) tvResultHead1.setVisibility(View.GONE);
        // These emptiness checks depend on running after parseResult, which is what sets the
        // header, result and info texts.
        if ("".equals(tvResultHead2.getText())) tvResultHead2.setVisibility(View.GONE);
        if ("".equals(tvResultHead3.getText())) tvResultHead3.setVisibility(View.GONE);
        if ("".equals(tvResult.getText())) tvResult.setVisibility(View.GONE);
        if ("".equals(tvInfo.getText())) tvInfo.setVisibility(View.GONE);
        if (blueElements != null) {
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 解析防伪码查询结果网页
    public void parseResult() {
        // Fills the screen in order: li texts into tvResult, then the drug name and title prefix,
        // then the deferred submit, then red text into the headers, blue text into tvInfo, and
        // finally the banner check and the upload button listener.
        Intent intent=getIntent();
        //获得string
        String result=intent.getStringExtra("result");
        System.out.println("result--:"+result);   //结果信息,蓝色的信息
        Document doc = Jsoup.parse(result);

        // 获取防伪码结果信息
        Elements items = doc.getElementsByTag("li"); // 所有含有li的元素
        Iterator itemIterator = items.iterator();
        int i = 0;
        // Each li text is appended to both accumulators, with separators only between items, so
        // texts "A", "B", "C" give "A\nB\nC" and "A|B|C". The text view is reset on every pass and
        // ends up holding the full text.
        while (itemIterator.hasNext()) {
            Element item = (Element) itemIterator.next();
            resultText += item.text();
            Log.i("===",resultText);

            // On the first pass resultText holds only the first li text, so that is what topic
            // becomes.
            if (!topicSet) {
                topic = resultText;
                topicSet = true;
            }
            resultTextPiped += item.text();
            if (i != (items.size() - 1)) {
                resultText += "\n";
                resultTextPiped += "|";
            }

            i++;
             tvResult.setText(resultText);
            Log.i("tv_result",  "strLi"+resultText);

        }
        Log.i("tv_re",resultText);

        // A 9-character topic is cut to its last character by substring(8); topics of any other
        // length are kept as they are.
        if (topic.length() == 9) topic = topic.substring(8);
        Log.i("topicc",topic+"   "+topic.length());

        // 获取防伪码结果标题
        try {
            // drugName starts as the whole li text, and titlePrefix takes its first four
            // characters. The name is then cut from just past the last 【药品通用名】 marker (7
            // characters; +8 skips one more) up to the first 【剂型】. If a substring throws, the
            // catch leaves titlePrefix empty or leaves drugName as the full untrimmed text.
            drugName = resultText;
            titlePrefix=drugName.substring(0,4);
            drugName = drugName.substring(drugName.lastIndexOf("【药品通用名】") + 8,
                    drugName.indexOf("【剂型】"));


            Log.d(tag,"ExName"+titlePrefix);
            drugName = drugName.trim();

        } catch (Exception e) {
        }
        //判断是否存在抱歉数据
if("非常抱歉".equals(titlePrefix)){
    // A result starting with the apology text hides the voucher button and skips recording
    // entirely.
    btnUploadVoucher.setVisibility(View.GONE);
}else {
    //如果药品名为空或者为null
    if ("".equals(drugName) || drugName == null) {
    } else {
        // The Runnable is posted to the main-thread handler, so it runs after onCreate returns, by
        // which time redText and blueElements (filled later in this method) are set. It builds the
        // upload string, then either starts SubmitTask when an account is stored or saves a local
        // record whose uuid is still empty.
        handler.post(new Runnable() {

        @Override
        public void run() {
            logMessage = redText + " ||" + resultText + " ||" + blueElements.text() + " ";
            medicineStr = redText + " ||" + resultTextPiped + " ||" + blueElements.text() + " ";
            Log.d(tag, drugName + drugCode + getCurrentTime() + "\n" + medicineStr);


            // 如果账号不为空，则直接提交用药纪录，否则，直接存入本地。
            if (!"".equals(account)) {
                submitTask = new SubmitTask(ResultActivity.this);
                submitTask.execute();
            } else {
                historyDao.save(new MedicineRecord(drugName, drugCode, getCurrentTime(), medicineStr, uuid, "0"));
            }
        }
    });
    }
}

        // 获取标题
        Elements redElements = null; // class为red的元素
        try {
            redElements = doc.getElementsByClass("red");
        }catch (Exception e){}

        // Concatenates the text of the red elements with no separator and counts them in i.
        Iterator redIterator = redElements.iterator();
        i = 0;
        while (redIterator.hasNext()) {
            Element redElement = (Element) redIterator.next();
            try {
                redText += redElement.text();
            } catch (Exception e) {
            }

            i++;
        }

        //根据解析的文本正确剪切标题
        if (i == 1 && !"".equals(redText)) {
            try {
                tvResultHead2.setText(redText.substring(11, 31));
                tvResultHead3.setText(redText.substring(31, redText.length()));
            }catch(Exception e){}
        }else if (!"".equals(redText)) {
            try {

            tvResultHead1.setText(redText.substring(0, 10));
            tvResultHead3.setText(redText.substring(30, redText.length()));
            } catch (Exception e) {
            }


        }

        // 说明备注（一般为蓝色）
        blueElements = doc.getElementsByClass("blue");
        // The text of all blue elements is joined, and when there is none a fixed not-found
        // message is shown instead, so tvInfo is never empty and never hidden by onCreate.
        if (blueElements.text().equals("")) {
            tvInfo.setText("您所查询的监管码信息不存在,请联系相关监管部门！");
        } else {
            tvInfo.setText(blueElements.text());
        }


        // 结果备注
        doc.getElementsByClass("clearfix");

        // The first img on the page decides the voucher button: the default banner path hides it,
        // and any other image has its path stored in bannerUrl.
        Element img = doc.select("img").first();
        if (img.attr("src").equals("/images/platform/codesearch_banner.jpg")) {
            View bt_shangchuhan = findViewById(R.id.bt_shangchuhan);
            bt_shangchuhan.setVisibility(View.GONE);
        } else {
            bannerUrl = "http://sp.drugadmin.com/" + img.attr("src");
        }
        if (app.isLogin()) {
        }

        // 点击上传药券按钮
        findViewById(R.id.bt_shangchuhan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time rather than when the listener is set, so logging
                // in later enables the sheet without recreating the screen.
                if (app.isLogin()) {
                    toggleActionSheet();
                } else {
                    Toast.makeText(ResultActivity.this, "请登录！", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    // 提交药券方法
    public void submitVoucher() throws Exception {
        // A blocking multipart upload of the credentials, the uuid and the voucher image read from
        // images/vocher/<uuid>.jpg under the app file root; the response is only logged.
        // Exceptions propagate to SubmitTask, whose mode decides whether they are printed or
        // ignored.
        String url = AppInitializer.getApiUrl() + "?action=submitBuyMedicineInvoice";

        // 设置URL所对应的参数
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("account", account);
        params.put("pwd", password);
        params.put("uuid", uuid);

        // 设置文件参数
        Map<String, String> files = new LinkedHashMap<String, String>();
        files.put("imgfile", AppInitializer.getFileRoot() + "images/vocher/" + uuid + ".jpg");

        ApiResponse resp = HttpRequest.postMultipart(url, "", params, files);
        String respText = resp.getResult();

        Log.d(tag, respText);
        Log.d(tag, "上传成功!" + respText);
    }

    /**
     * 获取对比结果信息
     */
    public void loadDrugInfo() {
        // The Callable posts only the code, with a 10-second connect timeout, and waits
        // synchronously for the body. Any Throwable from xUtils is wrapped in an Exception so it
        // reaches handleFailed. handleDone moves to the UI thread before touching views.
        DCTaskMonitorCallBack drugInfoTask
                = new DCTaskMonitorCallBack(this, false) {
            @Override
            protected void handleDone(final Object result) {

                final String json=(String)result;
                ResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
            try {
                // The 'data' value is read as a JSON object string that Gson maps onto DrugChange.
                // A missing key or malformed JSON is caught below and leaves the detail views
                // unchanged.
                JSONObject jsonObject = new JSONObject(json);
                String data=jsonObject.getString("data");
                Gson gson = new Gson();
                DrugChange drugChange = gson.fromJson(data, DrugChange.class);
                tvDrugName.setText("【药品通用名】" + drugChange.getDrug_name());
                tvDosageForm.setText("【剂型】" +drugChange.getDosage_form());
                tvDosageSpec.setText("【制剂规格】" +drugChange.getDosage_spec());
                tvPackingSpec.setText("【包装规格】" +drugChange.getPacking_spec());
                tvFactory.setText("【生产企业】" +drugChange.getFactory());
                tvProductionDate.setText("【生产日期】" +drugChange.getProduction_date());
                tvProductionNumber.setText("【产品批号】" +drugChange.getProduction_number());
                tvExpiryDate.setText("【有效期至】" +drugChange.getExpiry_date());
                tvApprovalNumber.setText("【批准文号】" +drugChange.getApproval_number());
                tvActiveStatus.setText("【药品状态】  " +drugChange.getActive());
                ImageLoader.getInstance().displayImage(drugChange.getImgpath(), ivResult, imageOptions);

                // The summary repeats nine of the labelled fields, one per line and without the
                // status line, and is sent as the result parameter of the query upload.
                String summary="【药品通用名】"+drugChange.getDrug_name()+
                        "\n【剂型】"+drugChange.getDosage_form()+
                        "\n【制剂规格】"+drugChange.getDosage_spec()+
                        "\n【包装规格】"+drugChange.getPacking_spec()+
                        "\n【生产企业】"+drugChange.getFactory()+
                        "\n【生产日期】"+drugChange.getProduction_date()+
                        "\n【产品批号】"+drugChange.getProduction_number()+
                        "\n【有效期至】"+drugChange.getExpiry_date()+
                        "\n【批准文号】"+drugChange.getApproval_number();

                // Reached only after a successful parse, so the upload always has a DrugChange to
                // read from.
                uploadQuery(drugChange,summary);


            } catch (Exception e) {
                e.printStackTrace();
            }


            }
        });

    }

    @Override
    protected void handleFailed(Throwable exception) {
            exception.printStackTrace();
        }
    };

    drugInfoTask.executeTaskOnMonitor(
            new Callable<Object>() {
    @Override
    public Object call() throws Exception {
        final RequestParams request
                = new RequestParams(medicineInfoUrl);

        request.setConnectTimeout(10000);

        request.addBodyParameter("code", drugCode);

        String result = "";
        try {
            result = x.http().postSync(request, String.class);
        } catch (Throwable throwable) {
            throw new Exception(throwable);
        }
        return result;
    }
    }

    );
}

    /**
     * 将查询结果上传到服务器
     */
    public void uploadQuery(final DrugChange drugChange,final String summary) {
        // Posts the query record through the task monitor. It sends the user id from the
        // application's user info, the image path, the drug name as topic, the code, the summary,
        // the active flag and the stored local address (empty if none). A response whose success
        // is true stores its data string in queryResult; other responses and failures are only
        // logged.
        DCTaskMonitorCallBack uploadTask
                = new DCTaskMonitorCallBack(this, false) {
            @Override
            protected void handleDone(final Object result) {

                final String json=(String)result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.getBoolean("success")){
                        queryResult = jsonObject.optString("data", "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void handleFailed(Throwable exception) {
                exception.printStackTrace();
            }
        };

        uploadTask.executeTaskOnMonitor(
                new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        final RequestParams request
                                = new RequestParams("http://app.example/index.php/Index/Homeapi/query");

                        request.setConnectTimeout(10000);

                        request.addBodyParameter("uid", app.getUserInfo().getId());//用户id
                        request.addBodyParameter("img", drugChange.getImgpath());//图片
                        request.addBodyParameter("topic", drugChange.getDrug_name());//主题
                        request.addBodyParameter("code", drugCode);//编码
                        request.addBodyParameter("result", summary);//结果
                        request.addBodyParameter("is_ac", drugChange.getActive());//是否有效
                        SharedPreferences sp_local = getSharedPreferences(getString(R.string.local), MODE_PRIVATE);
                        String userLocal = sp_local.getString(getString(R.string.local_address), ""); // 用户所在地
                        request.addBodyParameter("address", userLocal);//地址

                        String result = "";
                        try {
                            result = x.http().postSync(request, String.class);
                        } catch (Throwable throwable) {
                            throw new Exception(throwable);
                        }
                        return result;
                    }
                }

        );
    }
}
