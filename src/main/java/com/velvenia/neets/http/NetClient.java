/*
 * Sends requests through OkHttp and reports each result to a MyCallBack as a status or failure
 * code or as the body string. Each method builds its own headers from the stored user's id plus
 * fixed realm and version values. The exceptions are CallFormBody and CallSynchronizationFormBody,
 * which take headers from the caller's map or from loadUserHeaders. Requests are enqueued, so
 * callbacks run on OkHttp's worker threads rather than the main thread. There are methods for
 * form-style calls, JSON posts, a JSON-array DELETE and multipart image uploads, one of them with
 * upload progress reporting.
 */
package com.velvenia.neets.http;

import android.util.Log;

import com.google.gson.Gson;
import com.velvenia.neets.Interface.ProgressRequestListener;
import com.velvenia.neets.activity.base.BaseApplication;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class NetClient {

    /**
     * Built once when the instance is created, but the request methods call initOkHttpClient
     * again, so each request uses a newly built client.
     */
    public final OkHttpClient client = initOkHttpClient();
    private static NetClient instance;
    private static final MediaType pngMediaType =MediaType.parse("image/png");
    private  HashMap<String, String> userHeaders;


    private NetClient() {

    }

    /**
     * Each call returns a new client with a 10s connect, 10s write and 20s read timeout.
     */
    public OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//连接超时10s
                .writeTimeout(10, TimeUnit.SECONDS)//写超时10s
                .readTimeout(20, TimeUnit.SECONDS);//读超时20s

        return builder.build();

    }


    /**
     * Creates the single instance on first use; later calls return the same object.
     */
    public static NetClient getNetClient() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }




    /**
     * Plain GET without custom headers.
     */
    public void callNet(String url,final MyCallBack callback){

        final Request request=new Request.Builder().url(url).build();

        getNetClient().initOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                        Log.i("IOException", "onFailure: "+e.getMessage());
                        callback.onFailure(-1);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success. Any other status closes the response and
                // passes the status code to onFailure, and an I/O failure passes -1.
                if (response.code() == 200) {
                    callback.onResponse(response.body().string());
                } else {
                    response.close();
                    callback.onFailure(response.code());
                }
            }
        });


    }




    /**
     * Replaced on every POST made by CallFormBody or CallSynchronizationFormBody. getParams
     * returns the latest builder, or null before the first POST.
     */
    private FormBody.Builder formBodyBuilder;

    public FormBody.Builder getParams() {
        return formBodyBuilder;
    }

    /**
     * The map supplies request headers, not body fields. With a null map, the default community
     * headers from loadUserHeaders are used instead.
     */
    public void CallFormBody(String url,HashMap<String,String> map,Mode mode ,final MyCallBack callback) {

        Request.Builder builder=null;

        if (mode==Mode.POST){
            formBodyBuilder = new FormBody.Builder();
            // Built before any field is added, so a POST always sends an empty form body.
            RequestBody formBody = formBodyBuilder.build();
            builder= new Request.Builder().url(url).post(formBody);
        } else if (mode==Mode.GET){
            builder= new Request.Builder().url(url).get();
        }else if (mode==Mode.DELETE){
            builder=new Request.Builder().url(url).delete();
        }

        if (map!=null){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                builder.addHeader(next.getKey(),next.getValue());
            }
        }else {
            loadUserHeaders();
            HashMap<String,String> temp=getMap();
            Iterator<Map.Entry<String, String>> iterator = temp.entrySet().iterator();

            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                builder.addHeader(next.getKey(),next.getValue());
            }
        }

        getNetClient().initOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                callback.onFailure(-1);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed on whatever the status code, so the caller must tell errors
                // apart by the content.
                callback.onResponse(response.body().string());
            }
        });


    }

    /**
     * Chooses the method and headers with the same rules as CallFormBody.
     */
    public void CallSynchronizationFormBody(String url,HashMap<String,String> map,Mode mode ,MyCallBack back) {

        Request.Builder builder=null;

        if (mode==Mode.POST){
            formBodyBuilder = new FormBody.Builder();
            RequestBody formBody = formBodyBuilder.build();
            builder= new Request.Builder().url(url).post(formBody);
        } else if (mode==Mode.GET){
            builder= new Request.Builder().url(url).get();
        }else if (mode==Mode.DELETE){
            builder=new Request.Builder().url(url).delete();
        }

        if (map!=null){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                builder.addHeader(next.getKey(),next.getValue());
            }
        }else {
            loadUserHeaders();
            HashMap<String,String> temp=getMap();
            Iterator<Map.Entry<String, String>> iterator = temp.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                builder.addHeader(next.getKey(),next.getValue());
            }
        }
    }

    /**
     * Rebuilds userHeaders each time from the stored user. Without a user, the Authorization value
     * is just "userId=".
     */
    private void loadUserHeaders(){
        User object = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        String  token="";
        if(object !=null){
             token = object.getId();
            Log.i("TAG", "initHean: ======="+token);
        }

        Log.i("TAG", "initHean: ---------"+token);


        userHeaders = new HashMap<>();
        userHeaders.put("Authorization","userId="+token);
        userHeaders.put("Content-Type","application/json;charset=UTF-8");
        userHeaders.put("X-Neets-Realm","neets-community");
        userHeaders.put("X-Neets-Version","V1");
        userHeaders.put("X-Neets-Authorization","mac token='' mac='");

    }



    /**
     * Returns null until loadUserHeaders has run once, and after that the map it last built.
     */
    public HashMap<String,String> getMap(){
      return userHeaders;
    }

    /**
     * The bean string is sent unchanged as a JSON POST body, together with fixed community
     * headers.
     */
    public   void CallFormBodyPostBean(String url, String bean, Mode mode ,final MyCallBack callback) {
        User object = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        String token = object != null ? object.getId() : "";
        String json1 = bean;
        RequestBody json= RequestBody.create(MediaType.parse("application/json"),json1);
        Request request = new Request.Builder()
                .url(url)
                .post(json)
                .addHeader("Authorization", "userId="+token)
                .addHeader("X-Neets-Realm", "neets-community")
                .addHeader("X-Neets-Version", "V1")
                .addHeader("X-Neets-Authorization", "mac token='' mac=''")
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "a0b68aca-6dab-45ce-8664-5f67d197ca21")
                .build();

        NetClient.getNetClient().initOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(response.body().string());
            }
        });

    }
    public   void CallFormBodyPost(String url, List<String> ids, Mode mode ,final MyCallBack callback) {
        User object = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        String token = object != null ? object.getId() : "";
        // Each id becomes a string element of a JSON array; for example, ids ["3","7"] give the
        // body ["3","7"].
        JSONArray json1 = new JSONArray(ids);
        Log.i("TAG", "CallFormBodyPost: "+json1);

        RequestBody json= RequestBody.create(MediaType.parse("application/json"), json1+"");
        // The JSON array is sent as the body of a DELETE request, not a POST.
        Request request = new Request.Builder()
                .url(url)
                .delete(json)
                .addHeader("Authorization", "userId="+token)
                .addHeader("X-Neets-Realm", "neets-community")
                .addHeader("X-Neets-Version", "V1")
                .addHeader("X-Neets-Authorization", "mac token='' mac=''")
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "a0b68aca-6dab-45ce-8664-5f67d197ca21")
                .build();

        NetClient.getNetClient().initOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(response.body().string());
            }
        });

    }



    /**
     * Gson turns the map into a JSON object for the POST body; for example, {page=1} becomes
     * {"page":1}.
     */
    public   void CallFormBodyPost(String url, HashMap<Object,Object> bean, final MyCallBack callback) {

        User object = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        String token = object != null ? object.getId() : "";

        Gson gson=new Gson();
        String json1 = gson.toJson(bean);

        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json1);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "userId="+token)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("X-Neets-Realm", "neets-community")
                .addHeader("X-Neets-Version", "V1")
                .addHeader("X-Neets-Authorization", "mac token='' mac='")
                .post(json)
                .build();

        NetClient.getNetClient().initOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                callback.onResponse(response.body().string());

            }
        });
    }


    public void uploadingFiles(String url ,List<String> paths,final MyCallBack callback){

        MediaType format = MediaType.parse("image/*");
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i <paths.size(); i++) {
            File file = new File(paths.get(i));
            if(file!= null){
                multipartBodyBuilder.addFormDataPart("imageFiles", file.getName(), RequestBody.create(format, file));
            }
        }

        User object = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        String token = object != null ? object.getId() : "";
        final Request request = new Request.Builder().url(url)
                .addHeader("Authorization", "userId="+token)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("X-Neets-Realm", "neets-community")
                .addHeader("X-Neets-Version", "V1")
                .addHeader("X-Neets-Authorization", "mac token='' mac='")
                .post(multipartBodyBuilder.build()).build();

        getNetClient().initOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1);
                Log.i("TAG", "onFailure: ======="+call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {



                callback.onResponse(response.body().string());
            }
        });
    }

    /**
     * Same upload as the overload above, but the multipart body is wrapped in
     * ProgressResponseBody, so listener receives written-byte counts on the main thread while the
     * body is sent.
     */
    public void uploadingFiles(String url ,List<String> paths,final MyCallBack callback, ProgressRequestListener listener){

        MediaType format = MediaType.parse("image/*");
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i <paths.size(); i++) {
            File file = new File(paths.get(i));
            if(file!= null){
                multipartBodyBuilder.addFormDataPart("imageFiles", file.getName(), RequestBody.create(format, file));
            }
        }



        User object = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        String token = object != null ? object.getId() : "";
        final Request request = new Request.Builder().url(url)
                .addHeader("Authorization", "userId="+token)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("X-Neets-Realm", "neets-community")
                .addHeader("X-Neets-Version", "V1")
                .addHeader("X-Neets-Authorization", "mac token='' mac='")
                .post(new ProgressResponseBody(multipartBodyBuilder.build(),listener)).build();


        getNetClient().initOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1);
                Log.i("TAG", "onFailure: ======="+call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(response.body().string());
            }
        });
    }


    /**
     * onFailure receives -1 for an I/O failure. In callNet it also receives the HTTP status of a
     * non-200 response.
     */
    public interface MyCallBack{

        void onFailure(int code);
        void onResponse(String json);

    }



    public enum Mode {
        POST,GET,DELETE
    }



}
