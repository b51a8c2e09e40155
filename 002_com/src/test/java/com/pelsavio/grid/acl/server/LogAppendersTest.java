package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.LoggerContext;

import com.pelsavio.grid.acl.commons.Paths;

import internal.net.sf.tinyjee.logging.FastCircularBufferAppender;
import internal.net.sf.tinyjee.logging.FastRollingFileAppender;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * B14: the fast rolling file under the resource path rolls over into a zip; then a served request's log
 * line lands, formatted, among the five that the circular buffer keeps, and in the new file.
 */
public class LogAppendersTest extends StartedServer {

	static final String LINE = "com.pelsavio.grid.acl.IndexRedirectorServlet - Failed to retrieve '/doc' context.";

	@Test
	public void aRequestIsLoggedToTheCircularBufferAndTheRollingFile() throws Exception {
		FastRollingFileAppender<?> appender = (FastRollingFileAppender<?>) ((LoggerContext) LoggerFactory.getILoggerFactory())
				.getLogger(Logger.ROOT_LOGGER_NAME).getAppender("File");
		File file = new File(appender.getFile());
		assertEquals(new File(Paths.getResourcePath(), "logs/gacl.log").getAbsoluteFile(), file.getAbsoluteFile());
		appender.rollover();
		assertTrue(new File(file.getPath() + ".1.zip").length() > 0);
		assertTrue(file.length() < 1000);

		get("/index.html");
		List<Object> buffer = FastCircularBufferAppender.findInstance("CircularBufferAppender").getCopyOfBuffer();
		assertEquals(5, buffer.size());
		assertTrue(buffer.toString(), buffer.stream().anyMatch(line -> line instanceof String && ((String) line).contains(LINE)));
		for (long end = System.currentTimeMillis() + 5000; !Files.readString(file.toPath()).contains(LINE)
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertTrue(Files.readString(file.toPath()).contains(LINE));
	}
}
