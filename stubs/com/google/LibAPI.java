// Stand-in for the camera video library LibAPI: the cameras come from the system property libapi.devices
// ("Room A,guid-a;Room B,guid-b"), login opens no connection, and the camera being played gives generated
// 352x288 24-bit BGR frames (top-down rows, no padding): a colour per camera whose brightness changes.
package com.google;

public class LibAPI {

	private static final int WIDTH = 352;
	private static final int HEIGHT = 288;
	private static final int[] COLORS = { 0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0x00ACC1 };

	private static volatile int playing = -1;
	private static int frameNo;

	public static void InitLibInstance() {
		playing = -1;
	}

	public static int RequestLogin(String ip, int port, String user, String pass) {
		return user != null && user.length() > 0 && pass != null && pass.length() > 0 ? 0 : -1;
	}

	public static String[] GetDeviceList(int[] typeArray) {
		String prop = System.getProperty("libapi.devices", "");
		String[] cams = prop.length() == 0 ? new String[0] : prop.split(";");
		String[] list = new String[cams.length * 2];
		for (int i = 0; i < cams.length; i++) {
			String[] pair = cams[i].split(",", 2);
			list[2 * i] = pair[0];
			list[2 * i + 1] = pair.length > 1 ? pair[1] : "";
		}
		typeArray[0] = cams.length;
		return list;
	}

	public static int StartPlay(int index) {
		if (index < 0 || index >= GetDeviceList(new int[1]).length / 2)
			return -1;
		frameNo = 0;
		playing = index;
		return 0;
	}

	public static byte[] getOneFrame(int[] params) {
		int index = playing;
		if (index < 0)
			return null;
		params[0] = WIDTH;
		params[1] = HEIGHT;
		int color = COLORS[index % COLORS.length];
		int level = 96 + (frameNo++ * 4) % 160;
		byte b = (byte) ((color & 0xFF) * level / 255);
		byte g = (byte) ((color >> 8 & 0xFF) * level / 255);
		byte r = (byte) ((color >> 16 & 0xFF) * level / 255);
		byte[] frame = new byte[WIDTH * HEIGHT * 3];
		for (int i = 0; i < frame.length; i += 3) {
			frame[i] = b;
			frame[i + 1] = g;
			frame[i + 2] = r;
		}
		return frame;
	}

	public static void StopPlay() {
		playing = -1;
	}
}
