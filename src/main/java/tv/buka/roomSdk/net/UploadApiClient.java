package tv.buka.roomSdk.net;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * Image upload to the room server; the reply is the stored image's url, or an error envelope.
 */
public class UploadApiClient {

    public static Observable<String> uploadImage(RequestBody body) {
        return ABukaApiClient.post("uploadImage", body);
    }
}
