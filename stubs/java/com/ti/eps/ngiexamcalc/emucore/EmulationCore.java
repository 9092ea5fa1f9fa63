/*
 * Stand-in for the calculator core of the College and 30XPro emulators (a device, not rebuilt).
 * It keeps the hardware codes of the keys pressed while its worker runs, draws them on a 192x80
 * one-bit screen, holds 2nd mode from the 2nd key (code 1) until the next key, and saves and
 * restores the codes it keeps.
 */
package com.ti.eps.ngiexamcalc.emucore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class EmulationCore {
	/** Hardware code of the 2nd key. */
	static final int SECOND_KEY = 1;
	static final int WIDTH = 192;
	static final int HEIGHT = 80;

	/** Whether the core takes keys. */
	public class WorkerThread {
		private boolean running = false;

		public void Start() {
			running = true;
		}

		public void Stop() {
			running = false;
		}

		public void Continue() {
			running = true;
		}
	}

	/** Names the display of the calculator loaded. */
	public class DisplayManager {
		private String name = "";

		public void setName(String name) {
			this.name = name;
		}
	}

	public DisplayManager m_disp_manager = new DisplayManager();

	private final WorkerThread worker = new WorkerThread();
	private final List<Integer> keys = new ArrayList<Integer>();
	private boolean secondMode = false;
	private BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_BINARY);

	public WorkerThread getWorkerThread() {
		return worker;
	}

	public boolean LoadCalc(int[] objCode) {
		return objCode != null;
	}

	public synchronized void PressKey(int code) {
		if (!worker.running)
			return;
		keys.add(code);
		secondMode = code == SECOND_KEY && !secondMode;
	}

	public synchronized boolean is2ndMode() {
		return secondMode;
	}

	public synchronized void ResetLCD() {
		screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_BINARY);
	}

	/** The screen: the display name, then the codes pressed, the latest last. */
	public synchronized BufferedImage GetCalcScreenBeforeRendering() {
		Graphics2D g = screen.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.setColor(Color.BLACK);
		g.drawString(m_disp_manager.name + (secondMode ? " 2nd" : ""), 2, 12);
		String text = keys.stream().map(String::valueOf).collect(Collectors.joining(" "));
		for (int line = 0; line < 4 && !text.isEmpty(); line++) {
			int cut = Math.max(0, text.length() - 30);
			g.drawString(text.substring(cut), 2, 76 - 16 * line);
			text = text.substring(0, cut);
		}
		g.dispose();
		return screen;
	}

	public synchronized void SaveCalcState(String path) {
		String text = keys.stream().map(String::valueOf).collect(Collectors.joining(" "));
		try {
			Files.writeString(Paths.get(path), secondMode + "\n" + text);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public synchronized void LoadCalcFromStateFile(String path) {
		try {
			List<String> lines = Files.readAllLines(Paths.get(path));
			secondMode = Boolean.parseBoolean(lines.get(0));
			keys.clear();
			if (lines.size() > 1 && !lines.get(1).isEmpty()) {
				for (String code : lines.get(1).split(" "))
					keys.add(Integer.parseInt(code));
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
