package tv.buka.roomSdk.net;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.buka.roomSdk.BukaRoomSDK;

/**
 * The room server's REST calls under BukaRoomSDK.BASE_UPLOAD_URL. Each answers the reply body:
 * the entity's JSON, or an error envelope with errorcode and errormsg.
 */
public class ABukaApiClient {

    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    static Observable<String> post(final String path, final RequestBody body) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Request request = new Request.Builder().url(BukaRoomSDK.BASE_UPLOAD_URL + path).post(body).build();
                Response response = client.newCall(request).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    return response.body().string();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The course chapter with an id (flag 0) or an alias (flag 1).
     */
    public static Observable<String> searchAlias(int flag, String idOrAlias, String userId, String token) {
        return post("searchAlias", new FormBody.Builder()
                .add("flag", String.valueOf(flag))
                .add("id_or_alias", idOrAlias)
                .add("user_id", userId)
                .add("token", token)
                .build());
    }

    /**
     * May the user enter the chapter, with its password (encryption 2)?
     */
    public static Observable<String> chapterValidate(int encryption, long chapterId, String pwd, String token, String imei) {
        return post("chapterValidate", new FormBody.Builder()
                .add("encryption", String.valueOf(encryption))
                .add("course_chapter_id", String.valueOf(chapterId))
                .add("pwd", pwd == null ? "" : pwd)
                .add("token", token)
                .add("imei", imei)
                .build());
    }

    /**
     * May the user who came by link enter the chapter in the role?
     */
    public static Observable<String> chapterValidateUri(int encryption, long chapterId, int role, String loginId, String token, String roomId) {
        return post("chapterValidateUri", new FormBody.Builder()
                .add("encryption", String.valueOf(encryption))
                .add("course_chapter_id", String.valueOf(chapterId))
                .add("role", String.valueOf(role))
                .add("login_id", loginId)
                .add("token", token)
                .add("room_id", roomId)
                .build());
    }

    /**
     * The room's properties and the user's, as a RoomStatusResp.
     */
    public static Observable<String> roomAuthorityQuery(Long roomId, String userId) {
        return post("roomAuthorityQuery", new FormBody.Builder()
                .add("room_id", String.valueOf(roomId))
                .add("user_id", userId)
                .build());
    }

    /**
     * Sets a room property (scope 0) or a user's (scope 1).
     */
    public static Observable<String> roomAuthorityManage(Long roomId, int scope, String userId, String key, int value, String operatorId) {
        return post("roomAuthorityManage", new FormBody.Builder()
                .add("room_id", String.valueOf(roomId))
                .add("scope", String.valueOf(scope))
                .add("user_id", userId)
                .add("key", key)
                .add("value", String.valueOf(value))
                .add("operator_id", operatorId)
                .build());
    }

    /**
     * A student's rating of the lesson on leaving.
     */
    public static Observable<String> courseComment(String userId, long roomId, String content, int score) {
        return post("courseComment", new FormBody.Builder()
                .add("user_id", userId)
                .add("room_id", String.valueOf(roomId))
                .add("content", content)
                .add("score", String.valueOf(score))
                .build());
    }
}
