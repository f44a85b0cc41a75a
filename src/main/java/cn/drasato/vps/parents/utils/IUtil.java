/*
 * A contract of seven methods, all abstract, that implementations supply for logging out, token
 * checks, account state, viewing by Uri and metadata lookup by key.
 */
package cn.drasato.vps.parents.utils;

import android.content.Context;
import android.net.Uri;

public interface IUtil {
    public void logOut(Context cxt, boolean isBindAcc);

    public boolean checkToken(Context cxt);

    public void clearAccount();

    public boolean isAccountBinded(Context cxt);

    public void viewMDnote(Context cxt, Uri uri);

    public void viewGKnote(Context cxt, Uri uri);

    public String getMetaValue(Context context, String metaKey);
}
