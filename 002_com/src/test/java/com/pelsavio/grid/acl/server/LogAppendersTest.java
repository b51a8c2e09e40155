/*
 * Two tests of the server's logback appenders. The first finds the File appender on the root
 * logger of the running server, forces a roll-over, requests /index.html, then looks for the
 * expected line in the circular buffer and, polling for up to five seconds, in the new file. The
 * second builds its own LoggerContext and appender outside the server, to show that stop writes
 * out every queued event even with a flush interval of an hour.
 */
package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggingEvent;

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
 * The fast rolling file under the resource path rolls over into a zip; then a served request's log
 * line lands, formatted, among the five that the circular buffer keeps, and in the new file.
 */
public class LogAppendersTest extends StartedServer {

	/**
	 * The line that the request for /index.html is expected to log; it is matched as a substring,
	 * so the layout's prefix doesn't matter.
	 */
	static final String LINE = "com.pelsavio.grid.acl.IndexRedirectorServlet - Failed to retrieve '/doc' context.";

	@Test
	public void aRequestIsLoggedToTheCircularBufferAndTheRollingFile() throws Exception {
		FastRollingFileAppender<?> appender = (FastRollingFileAppender<?>) ((LoggerContext) LoggerFactory.getILoggerFactory())
				.getLogger(Logger.ROOT_LOGGER_NAME).getAppender("File");
		File file = new File(appender.getFile());
		assertEquals(new File(Paths.getResourcePath(), "logs/gacl.log").getAbsoluteFile(), file.getAbsoluteFile());
		// The roll-over leaves the old content in gacl.log.1.zip and a nearly empty file; under
		// 1000 bytes is the bound allowed for anything logged meanwhile.
		appender.rollover();
		assertTrue(new File(file.getPath() + ".1.zip").length() > 0);
		assertTrue(file.length() < 1000);

		get("/index.html");
		List<Object> buffer = FastCircularBufferAppender.findInstance("CircularBufferAppender").getCopyOfBuffer();
		assertEquals(5, buffer.size());
		// Buffer entries need not be Strings, so the search checks the type before matching.
		assertTrue(buffer.toString(), buffer.stream().anyMatch(line -> line instanceof String && ((String) line).contains(LINE)));
		// The rolling file is written asynchronously, so the loop rereads the whole file every 100
		// ms until the line appears or five seconds pass; the assertion after it reports a
		// timeout.
		for (long end = System.currentTimeMillis() + 5000; !Files.readString(file.toPath()).contains(LINE)
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertTrue(Files.readString(file.toPath()).contains(LINE));
	}

	@Test
	public void stoppingTheRollingFileWritesAllQueuedEvents() throws Exception {
		LoggerContext context = new LoggerContext();
		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		encoder.setContext(context);
		encoder.setPattern("%msg%n");
		encoder.start();
		FastRollingFileAppender<ILoggingEvent> appender = new FastRollingFileAppender<>();
		appender.setContext(context);
		appender.setEncoder(encoder);
		File file = File.createTempFile("stop", ".log");
		appender.setFile(file.getPath());
		// The queue is sized to the 100 events appended below, and the hour-long flush interval
		// keeps a timed flush from writing them, so only stop can.
		appender.setMaxAllowedQueueSize(100);
		appender.setFlushInterval(3600000);
		appender.start();
		for (int i = 0; i < 100; i++) {
			appender.doAppend(new LoggingEvent("t", context.getLogger("t"), Level.DEBUG, "line " + i, null, null));
		}
		appender.stop();
		// One line per event, since the pattern is just the message and a newline.
		assertEquals(100, Files.readAllLines(file.toPath()).size());
	}
}
