package com.belvivia.exercisea.activity;

import org.junit.Test;

public class J13ScratchTest extends AppTestBase {
	@Test
	public void timing() throws Exception {
		MainActivity main = PracticeTest.startMember("13900000001");
		DoproZtlxEssayActivity pro = PracticeTest.openPaper(PracticeTest.openPapers(main), PracticeTest.PAPER11);
		for (int i = 0; i < 6; i++) {
			long t = System.currentTimeMillis();
			System.out.println("STEP start " + t);
			PracticeTest.step(pro, true);
			System.out.println("STEP took " + (System.currentTimeMillis() - t));
		}
	}
}
