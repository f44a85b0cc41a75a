package cn.drasato.vps.parents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.buka.BukaServer;
import stubs.koo.KooHttpServer;
import stubs.koo.KooSignalServer;
import stubs.school.SchoolServer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: mvn test -Dtest=Launch -Dsteps=FILE. Starts the stand-in servers, launches the
 * launcher activity as Android would, then plays FILE's steps, one a line: click ID [N],
 * type ID TEXT, item LIST_ID POSITION, back, wait MS, shot FILE.png, and the others the README's
 * Start lists (clicktext, longclick, longitem, pick, ime, hold, page, scrollto, scroll, pull, seek, picture,
 * push, start, weburl, link, js, resume, elsewhere, network). In TEXT, {sms} stands for the
 * code in the newest text message the phone received. After each step it prints the
 * top activity, the visible texts with their view ids, and any toast or dialog. Not part of
 * mvn test's own run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps");
		SchoolServer.start();
		KooHttpServer.start();
		KooSignalServer.start();
		BukaServer.start();
		Phone phone = new Phone().launch();
		System.out.println("> start\n" + phone.screen());
		if (steps == null) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
			String[] word = line.trim().split("\\s+", 3);
			if (word[0].isEmpty() || word[0].startsWith("#")) {
				continue;
			}
			String rest = line.trim().substring(word[0].length()).trim();
			String[] args = rest.split("\\s+");
			String said = "";
			switch (word[0]) {
				case "click":
					phone.click(word[1], word.length > 2 ? Integer.parseInt(word[2]) : 1);
					break;
				case "clicktext":
					phone.clickText(rest);
					break;
				case "longclick":
					phone.longClick(word[1], word.length > 2 ? Integer.parseInt(word[2]) : 1);
					break;
				case "longitem":
					phone.longItem(word[1], Integer.parseInt(word[2]));
					break;
				case "pick":
					phone.pick(Integer.parseInt(word[1]));
					break;
				case "ime":
					phone.ime(word[1]);
					break;
				case "hold":
					phone.hold(word[1], Long.parseLong(word[2]));
					break;
				case "page":
					phone.page(word[1], Integer.parseInt(word[2]));
					break;
				case "scrollto":
					phone.scrollTo(word[1]);
					break;
				case "scroll":
					phone.scroll(word[1], Integer.parseInt(word[2]));
					break;
				case "pull":
					phone.pull(word[1]);
					break;
				case "elsewhere":
					SchoolServer.data().signIn(SchoolServer.data().parentOfPhone(word[1]));
					break;
				case "network":
					phone.network(word[1].equals("on"));
					break;
				case "seek":
					phone.seek(word[1], Float.parseFloat(word[2]));
					break;
				case "picture":
					phone.picture(word[1]);
					break;
				case "push":
					phone.push(word[1], file(word[1], word[2]));
					break;
				case "start":
					phone.start(intent(args));
					break;
				case "weburl":
					said = phone.webUrls();
					break;
				case "link":
					phone.link(word[1].contains("{query}") ? word[1].replace("{query}", phone.query()) : word[1]);
					break;
				case "js":
					said = "  js: " + phone.js(args[0], args[1], java.util.Arrays.copyOfRange(args, 2, args.length)) + "\n";
					break;
				case "resume":
					phone.resume();
					break;
				case "type":
					String text = word.length > 2 ? word[2] : "";
					phone.type(word[1], text.contains("{sms}") ? text.replace("{sms}", newestCode(phone)) : text);
					break;
				case "item":
					phone.item(word[1], Integer.parseInt(word[2]));
					break;
				case "back":
					phone.back();
					break;
				case "wait":
					phone.settle(Long.parseLong(word[1]));
					break;
				case "shot":
					phone.shot(word[1]);
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + line);
			}
			System.out.println("> " + line.trim() + "\n" + said + phone.screen());
		}
	}

	/** An intent for an activity of the app (a name from the package on, or in full), with string, int or boolean extras. */
	private static android.content.Intent intent(String[] args) throws ClassNotFoundException {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		String name = args[0].startsWith(".") ? app.getPackageName() + args[0] : args[0];
		android.content.Intent intent = new android.content.Intent(app, Class.forName(name)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		for (int i = 1; i < args.length; i++) {
			String key = args[i].substring(0, args[i].indexOf('='));
			String value = args[i].substring(key.length() + 1);
			if (value.equals("true") || value.equals("false")) {
				intent.putExtra(key, Boolean.parseBoolean(value));
			} else if (value.matches("-?\\d{1,9}")) {
				intent.putExtra(key, Integer.parseInt(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		return intent;
	}

	/** The school files the message it pushes (of that type, unread, sent now, with an id if JSON has none); its JSON. */
	private static String file(String type, String json) {
		com.alibaba.fastjson.JSONObject message = com.alibaba.fastjson.JSON.parseObject(json);
		message.put("messageType", type);
		message.put("isRead", "0");
		message.put("pushTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		if (!message.containsKey("messageId")) {
			message.put("messageId", "p" + System.currentTimeMillis());
		}
		synchronized (SchoolServer.data()) {
			SchoolServer.data().messages.add(message);
		}
		return message.toJSONString();
	}

	/** The newest text message that {sms} read. */
	private static String read = "";

	/** The code in the newest text message, once one has come since {sms} last read one (the phone waits up to 5 s). */
	private static String newestCode(Phone phone) {
		phone.waitFor(5000, new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !newest().equals(read);
			}
		});
		read = newest();
		Matcher code = Pattern.compile("\\d{5}").matcher(read);
		return code.find() ? code.group() : "";
	}

	private static String newest() {
		String newest = "";
		synchronized (SchoolServer.data()) {
			for (java.util.List<String> texts : SchoolServer.data().sms.values()) {
				newest = texts.get(texts.size() - 1);
			}
		}
		return newest;
	}
}
