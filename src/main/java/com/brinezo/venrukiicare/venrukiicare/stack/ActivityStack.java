/*
 * Process-wide registry of live activities held in a static Stack, with helpers to drop entries,
 * finish everything, finish all but the root, and exit the process. getInstance creates the stack
 * on its first call, so the instance methods depend on it having run. The remove methods only take
 * activities out of the list, while finishAllActivities, finishAllButRoot and exitApp also call
 * finish on them.
 */
package com.brinezo.venrukiicare.venrukiicare.stack;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static final String TAG = ActivityStack.class.getSimpleName();
    /**
     * Created only inside getInstance; the static hasActivity checks for null because it can be
     * called before that.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            activityStack = new Stack<>();
        }
        return instance;
    }

    /**
     * 向栈中添加一个Activity对象
     */
    public void pushActivity(Activity activity) {
        // Pushing an activity that is already present does nothing, so each activity appears at
        // most once.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除指定Activity以上的所有Activity
     */
    public Activity popAbove(Class<?> cls) {
        // Finds the highest index whose class name matches cls, then pops everything above it.
        // Example: stack [A, B, C, D] with cls B gives index 1 and count 4 - 1 - 1 = 2, so D and
        // then C are popped. With no match, index stays at the top and count is 0. Popped
        // activities are removed but not finished, and the method returns null in every case.
        if (cls != null && activityStack != null && activityStack.size() > 0) {
            int index = activityStack.size() - 1, count; // 栈中没有该类时不移除
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i).getClass().getName()
                        .equals(cls.getName())) {
                    index = i;
                }
            }
            count = activityStack.size() - index - 1;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (!activityStack.empty()) {
                        Activity pop = activityStack.pop();
                        removeActivity(pop);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检查指定的Activity是否在栈中
     */
    public static boolean hasActivity(Class<?> cls) {
        // Compares class names, so only the exact class matches, not its subclasses.
        if (cls != null && activityStack != null && activityStack.size() > 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i).getClass().getName()
                        .equals(cls.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获得栈顶的Activity
     */
    public Activity getTopActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 从栈中移除栈顶的Activity
     */
    public void finishTopActivity() {
        // Like getTopActivity, this throws NoSuchElementException on an empty stack.
        removeActivity(activityStack.lastElement());
    }

    /**
     * 从栈中移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 从栈中移除指定类的所有Activity
     *
     * @param cls 要移除的Activity类
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免移除时并发修改
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Uses class equality, so instances of subclasses of cls are left in the stack.
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        // Finishes the activities from bottom to top, then empties the list in one step.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 只剩根Activity
     */
    public void finishAllButRoot() {
        // Pops and finishes from the top until one activity is left; an empty stack is left as it
        // is.
        while (!activityStack.isEmpty() && activityStack.size() != 1) {
            activityStack.pop().finish();
        }
    }

    /**
     * 关闭整个应用程序
     */
    public void exitApp(Context context) {
        // If anything throws before System.exit, the exception is printed and the process keeps
        // running.
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the top activity of the most recent running task belongs to another
     * package; an empty task list gives false.
     */
    public static boolean isAppInBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
