/*
 * Sends the app's HTTP requests synchronously through an HttpResource client and hands each
 * successful response body, read as a string, to a ResourceCallBack. Each request method first
 * loads the stored "user" object through SPUtils with the context set by setContext, and adds an
 * Authorization header of the form userId=<id>. Bodies are built per method: JSON from a map or a
 * raw string, a URL query string, URL-encoded form fields, or a multipart form with one image file
 * part. Each method returns 0 or -1, but what counts as 0 differs between methods, as noted on
 * each.
 */
package com.velvenia.neets.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ResourceUtil {
    /**
     * Every request method passes this context to SPUtils to load the stored user, so setContext
     * is called before any request is sent.
     */
    protected Context context;
    private HttpResource httpClient;

    /**
     * JSON content type with UTF-8 charset, shared by the methods that send a JSON string as the
     * request body.
     */
    public final static MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    private boolean hean;//是否在发送请求的时候添加hean

    public ResourceUtil(){
        hean = false;
        httpClient = new HttpResource();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 是否在本次请求中添加hean
     */
    public void isHean(boolean hean){
        this.hean = hean;
    }


    /**
     * Sends the map serialized as JSON in a POST with the community realm and version headers. It
     * returns 0 only when the response is successful and a non-null callback received the body, so
     * a successful response with no callback still yields -1.
     */
    public int HeandGet(String url,  Map<String, Object> reqParam, ResourceCallBack resourceCallBack){
        User user = SPUtils.getObject(context, "user", User.class);

        // Starts at -1 so that every path that does not reach the callback reports failure.
        int set = -1;

        String param = JSON.toJSONString(reqParam);
        RequestBody body = RequestBody.create(mediaType, param);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Accept","application/json")
                .addHeader("Connection","keep-alive")
                .addHeader("X-Neets-Realm", "neets-community")
                .addHeader("X-Neets-Version", "neets-V1")
                .addHeader("X-Neets-Authorization:","")
                .build(); //创建一个Request

        // Request objects cannot be changed after build, so a second request with the same headers
        // plus Authorization replaces the first when the stored user has a non-empty id.
        if (user!=null && !TextUtils.isEmpty(user.getId())){
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Accept","application/json")
                    .addHeader("Connection","keep-alive")
                    .addHeader("X-Neets-Realm", "neets-community")
                    .addHeader("X-Neets-Version", "neets-V1")
                    .addHeader("X-Neets-Authorization:","")
                    .addHeader("Authorization","userId="+user.getId())
                    .build(); //创建一个Request



        }

        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()){
                if (resourceCallBack!=null){
                    resourceCallBack.callBack(response.body().string());
                    set = 0;
                }

            }else {
                set = -1;
            }
            response.close();

        } catch (IOException e) {
            set = -1;
        }
        return set;
    }


    /**
     * Sends a GET with the map appended to the URL as a query string and the main realm header. It
     * returns 0 for any successful response, with or without a callback, and -1 for an
     * unsuccessful response or an IOException. reqParam must not be null, since its entries are
     * read before the try block.
     */
    public int get(String url, Map<String, Object> reqParam, ResourceCallBack resourceCallBack) {
        int set;
        User user = SPUtils.getObject(context, "user", null);

        //遍历集合取参数
        String url2 = url + "?";
        for (Map.Entry<String, Object> entry : reqParam.entrySet()) {
            String obj = entry.getValue() == null ? "" : entry.getValue().toString();
            url2 += entry.getKey() + "=" + Uri.encode(obj) + "&";
        }
        url2 = url2.substring(0, url2.length() - 1);

        Request.Builder request = new Request.Builder()
                .url(url2)
                .addHeader("Accept", "application/json")
                .addHeader("X-Neets-Realm", "neets-main")
                .addHeader("Connection","keep-alive");

        if (user!=null && !TextUtils.isEmpty(user.getId())){
            request.addHeader("Authorization","userId="+user.getId());
        }

        Request request1 = request.build();
        try {
            Response response = httpClient.newCall(request1).execute();//给url发送请求客户端对象
            response.code();
            if (response.isSuccessful()&&resourceCallBack!=null){
                resourceCallBack.callBack(response.body().string());
            }
            set = response.isSuccessful() ? 0 : -1;
            response.close();
        } catch (IOException e) {
            set = -1;
        }
        return set;
    }
    /**
     * Posts the map serialized as JSON with the main realm header; returns 0 only when the
     * response is successful and a callback was supplied to receive the body, otherwise -1.
     */
    public int post(String url, Map<String, Object> reqParam, ResourceCallBack resourceCallBack){
        int set;
        String param = JSON.toJSONString(reqParam);
        RequestBody body = RequestBody.create(mediaType, param);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Accept","application/json")
                .addHeader("X-Neets-Realm", "neets-main")
                .addHeader("Connection","keep-alive")
                .build(); //创建一个Request

        // The first request is rebuilt with an Authorization header when the stored user has a
        // non-empty id; otherwise it is sent without one.
        User user = SPUtils.getObject(context, "user", User.class);
        if (user != null && !TextUtils.isEmpty(user.getId())){
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Accept","application/json")
                    .addHeader("X-Neets-Realm", "neets-main")
                    .addHeader("Connection","keep-alive")
                    .addHeader("Authorization","userId="+user.getId())
                    .build(); //创建一个Request
        }

        try {
            Response response = httpClient.newCall(request).execute();//给url发送请求客户端对象
            if (response.isSuccessful()){//不成功或者空同样返回失败
                if (resourceCallBack!=null) {
                    resourceCallBack.callBack(response.body().string());
                    set = 0;
                }else {
                    set = -1;
                }
            }else {
                set = -1;
            }
            response.close();

        } catch (IOException e) {
            set = -1;
        }
        return set;
    }

    /**
     * Sends the map as a URL-encoded form body rather than JSON; like the JSON map post, it
     * returns 0 only for a successful response with a non-null callback.
     */
    public int postObject(String url, Map<String, Object> reqParam, ResourceCallBack resourceCallBack){
        int ok;

        FormBody.Builder fb = new FormBody.Builder();
        Iterator<String> it = reqParam.keySet().iterator();
        while (it.hasNext()){
            String key = it.next();
            Object value = reqParam.get(key);
            System.out.println(key + "  "+ value);
            // Values go through toString, with null sent as an empty string, and each pair is also
            // printed to standard output.
            fb.add(key,value == null ? "" : value.toString());
        }
        FormBody body = fb.build();

        User user = SPUtils.getObject(context, "user", User.class);

        Request.Builder request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Accept","application/json")
                .addHeader("X-Neets-Realm", "neets-main")
                .addHeader("Connection","keep-alive");

        if (user!=null && !TextUtils.isEmpty(user.getId())){
            request.addHeader("Authorization","userId="+user.getId());
        }
        Request request1 = request.build();
        try {
            Response response = httpClient.newCall(request1).execute();
            if (response.isSuccessful()){
                if (resourceCallBack!=null){
                    resourceCallBack.callBack(response.body().string());
                    ok = 0;
                }else {
                    ok = -1;
                }
            }else {
                ok = -1;
            }
            response.close();
        } catch (IOException e) {
            ok = -1;
        }
        return  ok;
    }

    /**
     * Posts the caller's string unchanged as the JSON body, so its format is up to the caller;
     * returns 0 for any successful response even when no callback is given.
     */
    public int post(String url, String param, ResourceCallBack resourceCallBack){
        int set;
        RequestBody body = RequestBody.create(mediaType, param);

        User user = SPUtils.getObject(context, "user", User.class);
        Request.Builder request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Accept","application/json")
                .addHeader("X-Neets-Realm", "neets-main")
                .addHeader("Connection","keep-alive");
        if (user!=null && !TextUtils.isEmpty(user.getId())){
            request.addHeader("Authorization","userId="+user.getId());
        }

        Request request1 = request.build();

        try {
            Response response = httpClient.newCall(request1).execute();
            Log.i("ResourceUtil", response.message());
            if (response.isSuccessful()&&resourceCallBack!=null){
                String s = response.body().string();
                resourceCallBack.callBack(s);
            }
            set = response.isSuccessful() ? 0 : -1;
            response.close();
        } catch (IOException e) {
            set = -1;
        }
        return set;
    }

    /**
     * Builds a multipart form in which the "file" entry is a local path sent as a file part named
     * "file" and every other entry is sent as a text field. It returns 0 whenever a response comes
     * back, even an unsuccessful one, and -1 only when an exception is thrown.
     */
    public int uploadImage(String url, Map<String, Object> reqParam, ResourceCallBack resourceCallBack){
        int set;
        User user = SPUtils.getObject(context, "user", User.class);
        // reqParam must not be null and its "file" value must be a String, since this line runs
        // before the try block.
        String filePath = (String) reqParam.get("file");
        Request.Builder request;
        try {
            File file = null;
            String  fileName = null;
            if (StringUtil.isNotEmpty(filePath)){//文件本地路径不为空时
                file=new File(filePath);
                fileName = file.getName();
            }
            // Every file part is declared as image/jpeg, whatever the file's actual type.
            MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
            MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
            if(reqParam!=null){
                for (String str:reqParam.keySet()){
                    if (str.equals("file")){//上传图片参数key
                        // With an empty or missing path no file part is added, and the other
                        // fields are still sent.
                        if (StringUtil.isNotEmpty(fileName)){
                            builder.addFormDataPart("file",fileName,RequestBody.create(MEDIA_TYPE_PNG,file));
                        }
                    }else {
                        // Non-file values are cast to String; any other type throws
                        // ClassCastException, which the general handler turns into -1.
                        builder.addFormDataPart(str, (String) reqParam.get(str));
                    }
                }
            }
            MultipartBody requestBody=builder.build();
            //  通过图片的表单字段，图片的服务端地址和名称，和图片对应的file类型即可获得上传的请求的RequestBody
            //  addFormDataPart的第一个参数为服务器接收图片的字段，第二个参数为上传的文件名，第三个为构造的file实体

            request=new Request.Builder().url(url).post(requestBody);//将请求体作为Request对象post请求的参数传入，构造请求
            // A stored user is required here: with none, getId throws and the general catch
            // returns -1.
            request.addHeader("Authorization","userId="+user.getId());
            Response response = httpClient.newCall(request.build()).execute();
            Log.i("ResourceUtil", response.message());
            if(response.isSuccessful()&&resourceCallBack!=null){
                resourceCallBack.callBack(response.body().string());
            }
            response.close();
            // Reached for any completed response, so an unsuccessful status also yields 0.
            set = 0;
        } catch (IOException e) {
            set = -1;
        }catch (Exception e){
            e.printStackTrace();
            set =-1;
        }
        return set;
    }

    /**
     * Same multipart upload as uploadImage, but the file part is sent under the field name
     * "avterFile" and a file path is required.
     */
    public int userImage(String url, Map<String, Object> reqParam, ResourceCallBack resourceCallBack){
        int set;
        User user = SPUtils.getObject(context, "user", User.class);
        String filePath = (String) reqParam.get("file");
        Request.Builder request;
        try {
            // A null path makes the File constructor throw, which the general catch turns into -1.
            File file=new File(filePath);
            String  fileName = file.getName();
            MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
            MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
            if(reqParam!=null){
                for (String str:reqParam.keySet()){
                    if (str.equals("file")){
                        builder.addFormDataPart("avterFile",fileName,RequestBody.create(MEDIA_TYPE_PNG,file));
                    }else {
                        builder.addFormDataPart(str, (String) reqParam.get(str));
                    }
                }
            }
            MultipartBody requestBody=builder.build();

            request=new Request.Builder().url(url).post(requestBody);//将请求体作为Request对象post请求的参数传入，构造请求
            // As in uploadImage, no stored user means getId throws and the method returns -1.
            request.addHeader("Authorization","userId="+user.getId());
            Response response = httpClient.newCall(request.build()).execute();
            Log.i("ResourceUtil", response.message());
            if(response.isSuccessful()&&resourceCallBack!=null){
                resourceCallBack.callBack(response.body().string());
            }
            response.close();
            set = 0;
        } catch (IOException e) {
            set = -1;
        }catch (Exception e){
            e.printStackTrace();
            set =-1;
        }
        return set;
    }

    public void addHean(){


    }
}
