/*
 * The school stand-in's remaining endpoints that a screen reaches: the upgrade package the update
 * dialog asks for (UPGRADEINFO), and whether the shop offers more courses (ShoppingCartConfig, the
 * shop page's 更多课程). Their data is in stubs/server/data/school/rest.json. The upgrade's download
 * is served by this stand-in, so its host is loopback and the app's update check refuses it, as it
 * must.
 */
package stubs.school;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import cn.drasato.vps.parents.http.Constant;
import stubs.school.SchoolData.Parent;
import stubs.school.SchoolServer.Endpoint;
import stubs.school.SchoolServer.Request;

import static stubs.school.SchoolServer.fail;
import static stubs.school.SchoolServer.ok;

class RestEndpoints {
	static void register(Map<String, Endpoint> all) {
		all.put(Constant.UPGRADEINFO, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject upgrade = data.part("rest").getJSONObject("packages").getJSONObject(request.get("appType", ""));
				if (upgrade == null) {
					return fail("没有该类型的升级包");
				}
				JSONObject info = new JSONObject();
				info.put("packageName", upgrade.getString("packageName"));
				info.put("downloadUrl", Files.HOST + upgrade.getString("file"));
				return ok(info);
			}
		});
		// The shop's own envelope: no app signature, the caller known by its accessToken; more
		// courses are offered where one of the parent's students is at a school that has them.
		all.put(Constant.ShoppingCartConfig, new Endpoint(false, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent none) {
				Parent parent = data.userOfToken(request.get("accessToken"));
				JSONObject reply = new JSONObject();
				if (parent == null) {
					reply.put("State", 0);
					reply.put("Error", "登录已失效，请重新登录");
					return reply;
				}
				JSONObject offer = data.part("rest").getJSONObject("moreCourse");
				int supportM = 0;
				for (JSONObject student : parent.students) {
					supportM = offer.getJSONArray("schoolIds").contains(student.getString("schoolId")) ? 1 : supportM;
				}
				JSONObject moreCourse = new JSONObject();
				moreCourse.put("supportM", supportM);
				moreCourse.put("url", Files.H5 + offer.getString("page"));
				reply.put("State", 1);
				reply.put("_moreCourse", moreCourse);
				return reply;
			}
		});
	}
}
