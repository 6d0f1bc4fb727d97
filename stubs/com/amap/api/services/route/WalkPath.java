// Stand-in for the AMap search SDK's WalkPath (not served): the legs of one walking route.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
    private final List<WalkStep> steps;

    WalkPath(List<WalkStep> steps) {
        this.steps = steps;
    }

    public List<WalkStep> getSteps() { return steps; }
}
