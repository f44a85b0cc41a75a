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
 * launcher activity as Android would, then plays FILE's steps, one a line: click ID,
 * type ID TEXT, item LIST_ID POSITION, back, wait MS, shot FILE.png. In TEXT, {sms} stands for the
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
			switch (word[0]) {
				case "click":
					phone.click(word[1]);
					break;
				case "type":
					phone.type(word[1], word.length > 2 ? word[2].replace("{sms}", newestCode()) : "");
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
			System.out.println("> " + line.trim() + "\n" + phone.screen());
		}
	}

	private static String newestCode() {
		String newest = "";
		for (java.util.List<String> texts : SchoolServer.data().sms.values()) {
			newest = texts.get(texts.size() - 1);
		}
		Matcher code = Pattern.compile("\\d{5}").matcher(newest);
		return code.find() ? code.group() : "";
	}
}
