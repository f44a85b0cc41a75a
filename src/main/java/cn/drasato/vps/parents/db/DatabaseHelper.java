/*
 * Opens the app's single SQLite cache through ORMLite. getHelper hands out one shared helper built
 * on the application context. onCreate makes one table per class in TABLES, and onUpgrade drops
 * every one of those tables and then calls onCreate to build them again. TABLES is therefore the
 * one place that decides which beans get a table here. A class added to it gets its table on a
 * fresh install, but an existing database only gains it once DATABASE_VERSION is raised, because
 * SQLiteOpenHelper calls onCreate only when it first creates the file.
 */
package cn.drasato.vps.parents.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.ADInfo;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.CodeBean;
import cn.drasato.vps.parents.bean.ExcepBean;
import cn.drasato.vps.parents.bean.GrowthUpdateTime;
import cn.drasato.vps.parents.bean.HomeworkAnswerBean;
import cn.drasato.vps.parents.bean.HomeworkDetailBean;
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;
import cn.drasato.vps.parents.bean.HomeworkImagesBean;
import cn.drasato.vps.parents.bean.HomeworkTeacherReplyBean;
import cn.drasato.vps.parents.bean.HomeworkYunpanDataBean;
import cn.drasato.vps.parents.bean.JDXKStuSubmitBean;
import cn.drasato.vps.parents.bean.KnowledgeBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.ScoreCurveClassBean;
import cn.drasato.vps.parents.bean.ScoreRankBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.bean.TeacherDataBean;
import cn.drasato.vps.parents.bean.ThumbsUpDetailBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.bean.VoiceisreadBean;
import cn.drasato.vps.parents.bean.WrongTopicBean;
import cn.drasato.vps.parents.bean.WrongTopicDetailBean;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地缓存数据库：每个缓存的实体一张表，表名是类名的小写（如 publishbean、scorecurveclassbean）。
 * 升级时删掉所有表重建，缓存会从服务器重新取回。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "vps_parents.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes and
	 * rebuilds every table listed in TABLES.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Tables are created and dropped in this order. A class left out gets no table from this
	 * helper, and a class listed twice does no harm, because creation uses createTableIfNotExists
	 * and dropping ignores errors.
	 */
	private static final Class<?>[] TABLES = {
			UserBean.class, StudentInfoBean.class, ClassBean.class, PushMessageBean.class,
			PublishBean.class, GrowthUpdateTime.class, StudentSubmitBean.class, JDXKStuSubmitBean.class,
			ScoreCurveClassBean.class, ScoreRankBean.class, ThumbsUpDetailBean.class, KnowledgeBean.class,
			HomeworkHistoryBean.class, HomeworkDetailBean.class, HomeworkAnswerBean.class,
			HomeworkImagesBean.class, HomeworkYunpanDataBean.class, HomeworkTeacherReplyBean.class,
			VoiceisreadBean.class, WrongTopicBean.class, WrongTopicDetailBean.class, CodeBean.class,
			TeacherDataBean.class, ExcepBean.class, ADInfo.class
	};

	/**
	 * The shared instance. getHelper creates it lazily under the class lock, and it is then kept
	 * for the life of the process.
	 */
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads asking at once cannot build two helpers over the same file.
	 * Only the first call's Context is used; later calls return the existing helper whatever they
	 * pass.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			// ShoppingWebViewFragment builds its BeanDao before it is attached, with a null Context.
			helper = new DatabaseHelper(context == null ? VPSApp.getInstance() : context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				// Using the if-not-exists form keeps this loop from failing when onCreate runs
				// over tables that are already there.
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// The overridden method cannot declare SQLException, so it is wrapped unchecked, and
			// the database open fails with it.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// With ignoreErrors set to true, a class that has no table yet in the old database
				// is skipped instead of stopping the loop.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// After the drops, the rebuilt tables are empty, so every cached row from the old version
		// is gone.
		onCreate(database, connectionSource);
	}
}
