package cn.drasato.vps.parents.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * desc   : http入口
 */
public interface ApiService {

    /**
     * post请求
     * @param url
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("")
    Call<ResponseBody> doPost(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 上传到文件
     * @param url
     * @param fileMap
     * @return
     */
    @Multipart
    @POST("")
    Call<ResponseBody> doPostFile(@Url String url, @PartMap Map<String, RequestBody> fileMap);

    /**
     * 下载文件
     * @param url
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
