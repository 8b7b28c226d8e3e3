/*
 * Checks how jsonfromlist parses answers. A list comes back only when the error field is empty and
 * every row has the required keys; a single bad row, or any error text, gives null instead.
 * Optional keys missing from a row are filled with defaults.
 */
package com.garlatec.bonglibanapp.action;

import static org.junit.Assert.*;

import com.garlatec.bonglibanapp.model.metaskmodel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonfromlistTest {
	/**
	 * Left without its closing brace, so each test can append more keys or just "}" to end the
	 * object.
	 */
	static final String TASK = "{\"dec\":\"d\",\"id\":\"7\",\"lstatus\":\"1\",\"money\":\"20\",\"outtime\":\"t\",\"park_job_title\":\"j\","
			+ "\"park_name\":\"p\",\"repcontent\":\"\",\"repnum\":\"0\",\"tel\":\"139\",\"title\":\"clean\",\"userid\":\"3\"";

	@Test
	public void requiredKeysMakeTheListAndOptionalOnesTakeDefaults() {
		// ltype is appended as an extra key, while refundstatus and address are absent, which is
		// what exercises the defaults.
		List<metaskmodel> list = new jsonfromlist("{\"error\":\"\",\"info\":[" + TASK + ",\"ltype\":\"1\"}]}").listmetask();
		assertEquals(1, list.size());
		assertEquals("clean", list.get(0).getTitle());
		assertEquals("1", list.get(0).getLtype());
		assertEquals("0", list.get(0).getRefundstatus());
		assertEquals("", list.get(0).getAddress());
	}

	@Test
	public void aMissingRequiredKeyDropsTheWholeList() {
		// Only the second row loses its title, yet the whole result becomes null rather than a
		// one-row list.
		String noTitle = TASK.replace(",\"title\":\"clean\"", "");
		assertNull(new jsonfromlist("{\"error\":\"\",\"info\":[" + TASK + "}," + noTitle + "}]}").listmetask());
	}

	@Test
	public void anErrorStatusGivesNoResult() {
		// The error text is not empty, so the result is null even though the rows themselves are
		// complete.
		jsonfromlist j = new jsonfromlist("{\"error\":\"bad token\",\"errorcode\":\"1002\",\"info\":[" + TASK + "}]}");
		assertNull(j.listmetask());
		assertNull(new jsonfromlist("{\"error\":\"no\",\"info\":{\"balance\":\"5\"}}").balance());
		assertEquals("5", new jsonfromlist("{\"error\":\"\",\"info\":{\"balance\":\"5\"}}").balance());
	}
}
