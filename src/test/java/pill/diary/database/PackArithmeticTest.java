package pill.diary.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static pill.diary.host.PackRecords.day;
import static pill.diary.host.PackRecords.row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pill.diary.host.PackRecords;

@RunWith(RobolectricTestRunner.class)
public class PackArithmeticTest {

	@Test
	public void endDateCoversTheWholeQuantityPerCategory() throws Exception {
		Pill_Detail_Exist pde = new Pill_Detail_Exist();
		// 63 pills: three packs of 21 with two 7-day breaks between them, start day counted.
		assertEquals(day(76), pde.returnEndDateWithActiveDay(day(0), 21, 7, 63, "Combined Pill", "Levonorgestrel 30"));
		assertEquals(day(83), pde.returnEndDateWithActiveDay(day(0), 28, 0, 84, "Mini-Pill", "Desogestrel 75"));
		assertEquals(day(83), pde.returnEndDateWithActiveDay(day(0), 28, 0, 84, "Combined Pill", "Zoely"));
		assertEquals(day(76), pde.returnEndDateWithActiveDay(day(0), 21, 7, 9, "Contraceptive Patch", "Evra Patch"));
		assertEquals(day(76), pde.returnEndDateWithActiveDay(day(0), 21, 7, 3, "Contraceptive Ring", "Vaginal Ring"));
	}

	/** Runs the save's move of a past start (as Set_Pill_Reminder calls it) on a worker; fails if it never returns. */
	private String moveForward(int start, String name, String cat, int qty, int act, int brk) throws Exception {
		String end = new Pill_Detail_Exist().returnEndDateWithActiveDay(day(start), act, brk, qty, cat, name);
		PackRecords.insert(name, cat, start, start, start, start); // the row the save inserts; the move rewrites its dates
		Throwable[] error = new Throwable[1];
		Thread worker = new Thread(() -> {
			try {
				new Pill_Detail_Exist(PackRecords.context(), "101").calculatePillStartEndDate(day(start), end, qty, brk, act, cat, name, PackRecords.context(), "9:30");
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		worker.setDaemon(true);
		worker.start();
		worker.join(5000);
		if (worker.isAlive()) {
			fail("saving a " + cat + " started " + day(start) + " never returns");
		}
		if (error[0] != null)
			throw new AssertionError(error[0]);
		String moved = PackRecords.row();
		PackRecords.clear();
		return moved;
	}

	@Test
	public void combinedPastStartMovesIntoTheCurrentCycleAndPack() throws Exception {
		// Cycles of 84 days (76 + 7 + 1), packs of 28; stored pack end = last pill + 7.
		assertEquals(row(-16, 60, -16, 4, 11), moveForward(-100, "Levonorgestrel 30", "Combined Pill", 63, 21, 7));
		// Today in the break after the cycle's third pack: that pack is still the current one.
		assertEquals(row(-80, -4, -24, -4, 3), moveForward(-80, "Levonorgestrel 30", "Combined Pill", 63, 21, 7));
	}

	@Test
	public void miniPillPastStartMovesIntoTheCurrentPack() throws Exception {
		// No breaks: packs of 28 days back to back; stored pack end = last pill.
		assertEquals(row(-30, 53, -2, 25, 25), moveForward(-30, "Desogestrel 75", "Mini-Pill", 84, 28, 0));
		// Today is the last pill of the first pack.
		assertEquals(row(-27, 56, -27, 0, 0), moveForward(-27, "Desogestrel 75", "Mini-Pill", 84, 28, 0));
	}
}
