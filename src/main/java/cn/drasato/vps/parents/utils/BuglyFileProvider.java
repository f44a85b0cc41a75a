/*
 * A subclass of the support-library FileProvider that adds no members, so all its behavior is
 * inherited.
 */
package cn.drasato.vps.parents.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
