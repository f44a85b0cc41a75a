package cn.drasato.vps.parents.woxue.db;

import android.content.Context;

import cn.drasato.vps.parents.db.DatabaseHelper;
import cn.drasato.vps.parents.woxue.bean.ClassDescribe;

import java.sql.SQLException;
import java.util.List;

/**
 * The shopping cart kept on the phone: the classes in the app's database.
 */
public class DBService {

    private static DBService instance;
    private final Context context;

    private DBService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DBService getInstance(Context context) {
        if (instance == null) {
            instance = new DBService(context);
        }
        return instance;
    }

    /** The classes in the cart, or null when the cart can't be read. */
    public List<ClassDescribe> getListClassInfo() {
        try {
            return DatabaseHelper.getHelper(context).getDao(ClassDescribe.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
