/*
 * Holds a process-wide static queue of action sequences, each a list of values from
 * ApplicationParameters.ACTION_CANDIDATE_LIST. resetActionSequences must run first. It rewinds
 * currentIndex and refills the queue, either from serialList.json on external storage or from
 * defaults built from the full candidate list. nextActionSequence then hands out one sequence per
 * call until the queue runs out. All state is static, so every caller in the process shares one
 * position.
 */
package com.zaltevio.face.yitufaceverificationsdk.backend;

import android.os.Environment;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.utils.FileUtil;
import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class ActionSequenceManager {
    public static String TAG = ActionSequenceManager.class.getSimpleName();
    /**
     * Set to true on a successful file load. resetActionSequences never sets it back to false, so
     * it stays true for the rest of the process.
     */
    public static boolean fromSerialFile = false;
    public static ArrayList<ArrayList<Integer>> actionSequences = new ArrayList<>();
    public static int currentIndex;

    public static void resetActionSequences() {
        currentIndex = 0;
        actionSequences.clear();

        if (loadActionSequences()) {
            fromSerialFile = true;
            // A file that supplies exactly three sequences gets a fourth full-candidate sequence
            // here, and the add below makes five. Any other count from the file only gets the
            // single trailing sequence.
            if (actionSequences.size() == 3) {
                actionSequences.add(new ArrayList<>(Arrays.asList(ApplicationParameters.ACTION_CANDIDATE_LIST)));
            }
        } else {
            // The clear is needed because loadActionSequences may have appended valid sequences
            // before it failed on a later one.
            actionSequences.clear();
            // Five defaults plus the trailing add below gives six sequences.
            for (int i = 0; i < 5; i++) {
                actionSequences.add(new ArrayList<>(
                        Arrays.asList(ApplicationParameters.ACTION_CANDIDATE_LIST)));
            }
        }
        // Runs on both branches, so the queue always ends with one sequence holding the whole
        // candidate list.
        actionSequences.add(new ArrayList<>(
                Arrays.asList(ApplicationParameters.ACTION_CANDIDATE_LIST)));
    }

    // Reads predefined action sequences from serialList.json on external storage.
    public static boolean loadActionSequences() {
        JSONArray sequences;

        // A missing file counts as a failed load, and the caller falls back to the defaults.
        if (!serialFileExists()) {
            return false;
        }

        try {
            String listString = FileUtil.readFileToString(
                    new File(Environment.getExternalStorageDirectory(), "serialList.json"));
            sequences = new JSONArray(listString);
        } catch (IOException|JSONException e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

        // Validation stops at the first bad sequence. An empty sequence, an entry that is not an
        // array, or an element that is not an Integer in the candidate list makes the load return
        // false. Sequences accepted before that point stay appended.
        for (int i = 0; i < sequences.length(); i++) {
            ArrayList<Integer> actionValues = new ArrayList<>();
            JSONArray sequence;

            try {
                sequence = (JSONArray) sequences.get(i);
                if (sequence == null || sequence.length() == 0) {
                    return false;
                }
            } catch (JSONException | ClassCastException e) {
                LogUtil.e(TAG, "", e);
                return false;
            }

            for (int j = 0; j < sequence.length(); j++) {
                try {
                    // The Integer cast accepts only values org.json parsed as Integer. A string
                    // element or a fractional number throws ClassCastException, which is caught
                    // below.
                    int actionValue = (Integer) sequence.get(j);
                    if (Arrays.asList(ApplicationParameters.ACTION_CANDIDATE_LIST).contains(actionValue)) {
                        actionValues.add(actionValue);
                    } else {
                        return false;
                    }
                } catch (JSONException | ClassCastException e) {
                    LogUtil.e(TAG, "", e);
                    return false;
                }
            }
            actionSequences.add(actionValues);
        }

        return true;
    }

    /**
     * Returns null once the queue is used up, and each successful call advances currentIndex by
     * one. For example, after a default reset with six sequences, calls one to six return
     * sequences and the seventh returns null.
     */
    public static ArrayList<Integer> nextActionSequence() {
        ArrayList<Integer> sequence = null;
        if (currentIndex >= actionSequences.size()) {
            return sequence;
        } else {
            sequence = actionSequences.get(currentIndex);
            currentIndex++;
            return sequence;
        }
    }

    public static boolean isFromSerialFile() {
        return fromSerialFile;
    }

    public static boolean serialFileExists() {
        // Any exception while checking the file, such as a storage access error, is logged and
        // treated as no file.
        try {
            File actionSequenceFile = new File(Environment.getExternalStorageDirectory(), "serialList.json");
            if (actionSequenceFile.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
            return false;
        }

    }
}
