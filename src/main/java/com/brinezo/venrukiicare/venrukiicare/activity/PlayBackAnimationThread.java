/*
 * Background thread that moves the activity's marker along activity.routeLine segment by segment,
 * restarting from the first point until interrupted. For each segment it places and rotates the
 * marker, asks the activity for the line's slope, intercept and step, then walks the latitude
 * toward the end point, deriving longitude from the line equation and sleeping 80 ms per step.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import com.amap.api.maps.model.LatLng;

/**
 * 轨迹回放动画线程
 */

class PlayBackAnimationThread extends Thread{

    final PlayBackActivity activity;

    PlayBackAnimationThread(PlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 轨迹少于两个点时没有可播放的线段；界面销毁时线程被中断而结束
        while(!isInterrupted() && activity.routeLine.getPoints().size() > 1) {
            for (int i = 0; i < activity.routeLine.getPoints().size() - 1; i++) {
                LatLng currentStartLatLng = activity.routeLine.getPoints().get(i);
                LatLng currentEndLatLng = activity.routeLine.getPoints().get(i + 1);
                activity.marker.setPosition(currentStartLatLng);
                activity.marker.setRotateAngle((float) activity.computeAngle(currentStartLatLng,currentEndLatLng ));
                //每次动画效果的启动是通过获取PolyLine中每一段的起点及终点，然后计算出两点直接线段所在直线的方程
                double slope = activity.computeSlope(currentStartLatLng,currentEndLatLng);
                boolean isDecreasing = currentStartLatLng.latitude > currentEndLatLng.latitude;
                double intercept = activity.computeIntercept(slope, currentStartLatLng);
                // The loop subtracts this step from j, so it is negated for rising segments to
                // move j upward toward the end latitude.
                double latitudeStep = isDecreasing ? activity.computeOffset(slope) : -1 * activity.computeOffset(slope);

                // The XOR flips the comparison for falling segments, e.g. rising from 30.0 to 30.2
                // it keeps running while j is not above 30.2.
                for (double j = currentStartLatLng.latitude; !((j > currentEndLatLng.latitude) ^ isDecreasing); j = j - latitudeStep) {

                    LatLng latLng = null;
                    // A slope of Double.MAX_VALUE is handled as a segment with fixed longitude, so
                    // the start longitude is reused instead of dividing by the slope.
                    if (slope != Double.MAX_VALUE) {
                        latLng = new LatLng(j, (j - intercept) / slope);
                    } else {
                        latLng = new LatLng(j, currentStartLatLng.longitude);
                    }

                    activity.marker.setPosition(latLng);

                    try {
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        // The interrupt arriving during sleep is cleared by the exception, so
                        // returning here is what actually stops the thread.
                        return;
                    }

                }
            }
        }
    }
}
