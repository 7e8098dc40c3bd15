package com.belvador.buggy.babyshow.activity.show;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands video and audio work to the system's ffmpeg program (/usr/bin/ffmpeg). Each job runs on
 * its own thread; the listeners hear from it on the main thread.
 */
public class Compressor {

    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The activity is not needed by the system program; the constructor keeps the callers' form.
     */
    public Compressor(Activity activity) {
    }

    /**
     * Reports whether ffmpeg can be run, by running "ffmpeg -version".
     */
    public void loadBinary(final InitListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reason = null;
                try {
                    Process process = new ProcessBuilder(FFMPEG, "-version").redirectErrorStream(true).start();
                    drain(process, null);
                    if (process.waitFor() != 0) {
                        reason = "ffmpeg -version failed";
                    }
                } catch (Exception e) {
                    reason = "ffmpeg cannot be run: " + e.getMessage();
                }
                final String fail = reason;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fail == null) {
                            listener.onLoadSuccess();
                        } else {
                            listener.onLoadFail(fail);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs ffmpeg with the space-separated arguments of cmd. The last argument is the output file;
     * success hands its path back. Progress is the share of the input's duration done, as "42%".
     */
    public void execCommand(String cmd, final CompressListener listener) {
        final List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        for (String arg : cmd.trim().split("\\s+")) {
            command.add(arg);
        }
        final String savePath = command.get(command.size() - 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                boolean ok;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    message = drain(process, listener);
                    ok = process.waitFor() == 0;
                } catch (Exception e) {
                    message = e.toString();
                    ok = false;
                }
                final boolean success = ok;
                final String fail = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onExecSuccess(savePath);
                        } else {
                            listener.onExecFail(fail);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the program's output to its end, reporting progress lines to the listener if any.
     * Returns the last line read.
     */
    private String drain(Process process, final CompressListener listener) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        double duration = 0;
        String line;
        String last = "";
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() > 0) {
                last = line.trim();
            }
            if (listener == null) {
                continue;
            }
            Matcher d = DURATION.matcher(line);
            if (duration == 0 && d.find()) {
                duration = seconds(d);
            }
            Matcher t = TIME.matcher(line);
            if (duration > 0 && t.find()) {
                final String percent = Math.min(100, (int) (seconds(t) * 100 / duration)) + "%";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExecProgress(percent);
                    }
                });
            }
        }
        reader.close();
        return last;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
