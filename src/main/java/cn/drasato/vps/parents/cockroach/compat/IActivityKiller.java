/*
 * Four hooks, each given a Message, that finish an activity at its launch, resume, pause or stop
 * stage.
 */
package cn.drasato.vps.parents.cockroach.compat;

import android.os.Message;

public interface IActivityKiller {

    void finishLaunchActivity(Message msg);

    void finishResumeActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishStopActivity(Message msg);

}
