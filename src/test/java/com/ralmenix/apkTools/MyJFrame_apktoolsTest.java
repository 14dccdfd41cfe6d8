/*
 * Tests the Swing frame started through its main method by finding its open window and driving its
 * buttons through actionPerformed. Each test first points user.dir at a temporary "out" folder,
 * and generated output is read back from the PAK_UI.java file there. The click helper closes every
 * modal dialog a button opens and returns that dialog's message so the tests can check it. stop
 * restores user.dir and disposes the frame so that later tests find only their own window.
 */
package com.ralmenix.apkTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyJFrame_apktoolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	String userDir = System.getProperty("user.dir");
	File pak;
	MyJFrame_apktools frame;

	@Before
	public void start() throws Exception {
		MyJFrame_apktools.main(new String[0]);
		// main gives back no frame, so the showing instance is looked up among all open windows.
		for (Window w : Window.getWindows())
			if (w instanceof MyJFrame_apktools && w.isShowing())
				frame = (MyJFrame_apktools) w;
		String out = tmp.newFolder("out").getPath();
		// Redirecting user.dir makes the generated file land in the temporary folder, which is
		// where pak points.
		System.setProperty("user.dir", out);
		pak = new File(out + "\\PAK_UI.java");
	}

	@After
	public void stop() {
		System.setProperty("user.dir", userDir);
		frame.dispose();
	}

	@Test
	public void mainShowsTheWindow() {
		assertEquals(new Dimension(640, 480), frame.getSize());
		assertEquals(Arrays.asList(frame.txtfile1, frame.btnSelect1, frame.btnGenerate),
				Arrays.asList(frame.pnlMain.getComponents()));
	}

	@Test
	public void chosenFolderFillsFieldAndName() throws Exception {
		File dir = tmp.newFolder("ui");
		click(frame.btnSelect1, () -> {
			frame.fc.setSelectedFile(dir);
			frame.fc.approveSelection();
		});
		assertEquals(dir.getPath(), frame.txtfile1.getText());
		assertEquals("ui", frame.name);
	}

	@Test
	public void generateWritesSortedConstants() throws Exception {
		// The names are sorted by character code, so "Btn.png" comes before "a.txt" and "bg.png".
		// Because the first entry is an image, every constant uses the IMG prefix.
		assertEquals("文件已生成!", generate("bg.png", "a.txt", "Btn.png"));
		assertEquals("package com.haopu.pak;\npublic class PAK_UI {\n"
				+ "\tpublic final static String[] FILESNAME = {\"Btn.png\",\"a.txt\",\"bg.png\"};\n"
				+ "\tpublic final static int IMG_BTN = 0;\n\tpublic final static int IMG_A = 1;\n"
				+ "\tpublic final static int IMG_BG = 2;\n}", written());
	}

	@Test
	public void prefixStaysFolderNameWhenFirstIsNoImage() throws Exception {
		generate("bg.png", "a.txt");
		// Here "a.txt" sorts first and is not an image, so the prefix is the upper-cased folder
		// name, UI.
		assertTrue(written().contains("int UI_A = 0;\n\tpublic final static int UI_BG = 1;\n"));
		// The folder "Icons" sorts before "a.txt", so it becomes index 0 and the prefix stays UI.
		new File(frame.txtfile1.getText(), "Icons").mkdir();
		click(frame.btnGenerate, null);
		assertTrue(written().contains("int UI_ICONS = 0;\n\tpublic final static int UI_A = 1;\n"));
	}

	@Test
	public void emptyFieldIsRejected() throws Exception {
		assertEquals("请选择图片路径!", click(frame.btnGenerate, null));
		assertFalse(pak.exists());
		frame.txtfile1.setText(new File(tmp.getRoot(), "none").getPath());
		// A missing folder opens no dialog, so the helper polls until it gives up and returns
		// null.
		assertNull(click(frame.btnGenerate, null));
	}

	Object generate(String... files) throws Exception {
		File dir = tmp.newFolder("ui");
		for (String f : files)
			new File(dir, f).createNewFile();
		frame.txtfile1.setText(dir.getPath());
		return click(frame.btnGenerate, null);
	}

	String written() throws Exception {
		return new String(Files.readAllBytes(pak.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Clicks button on the event thread while a second thread waits for the modal dialog it opens,
	 * runs inside on it, disposes it and returns its JOptionPane message.
	 */
	Object click(JButton button, Runnable inside) throws Exception {
		Object[] message = new Object[1];
		Thread closer = new Thread(() -> {
			try {
				// This polls up to 100 times at 100 ms intervals, about 10 seconds, before giving
				// up.
				for (int i = 0; i < 100; i++, Thread.sleep(100))
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							// The modal dialog keeps pumping events, so this runs on the event
							// thread even while actionPerformed is blocked there.
							SwingUtilities.invokeAndWait(() -> {
								Component c = ((JDialog) w).getContentPane().getComponent(0);
								if (c instanceof JOptionPane)
									message[0] = ((JOptionPane) c).getMessage();
								if (inside != null)
									inside.run();
								w.dispose();
							});
							return;
						}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		closer.start();
		// This call blocks until the closer thread disposes the modal dialog.
		SwingUtilities.invokeAndWait(
				() -> frame.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, null)));
		// Joining ensures message[0] has been written before it is read.
		closer.join();
		return message[0];
	}
}
