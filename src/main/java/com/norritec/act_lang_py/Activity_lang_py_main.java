package com.norritec.act_lang_py;

import com.norritec.act_tutorial.Activity_tutorial_main;
import com.norritec.linearregressionplayground.R;

/**
 * Python language topics, listed as the tutorial's are; a row opens its page python/python_N.htm
 * from the assets.
 */
public class Activity_lang_py_main extends Activity_tutorial_main {
    public Activity_lang_py_main() {
        titleId = R.string.python_language;
        titlesId = R.array.python_titles;
        pagePrefix = "python/python_";
    }
}
