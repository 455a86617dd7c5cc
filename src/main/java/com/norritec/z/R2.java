/*
 * Mutable holder for a name, a result code, two scores and a topic, starting as empty strings and
 * zeros. Instances are passed into MyHelper's native calls, and callers read the fields back
 * through the getters, as Activity_e does with get_name. The fields have package access, so code
 * in this package can also touch them directly.
 */
package com.norritec.z;

public class R2 {
    String name = "";
    int result = 0;
    int english_score = 0;
    int math_score = 0;
    String topic = "";

    public void set_name(String _name) {
        name = _name;
    }

    public void set_result(int _result) {
        result = _result;
    }

    public void set_english_score(int _english) {
        english_score = _english;
    }

    public void set_math_score(int _math) {
        math_score = _math;
    }

    public void set_topic(String _topic) {
        topic = _topic;
    }

    public String get_name() {
        return name;
    }

    public int get_result() {
        return result;
    }

    public int get_english_score() {
        return english_score;
    }

    public int get_math_score() {
        return math_score;
    }

    public String get_topic() {
        return topic;
    }

    /**
     * For a fresh instance this returns "{name:, result:0, english_score:0, math_score:0}"; topic
     * is never included.
     */
    public String get_info() {
        String msg = "";
        msg = "name:" + name;
        msg += ", result:" + result;
        msg += ", english_score:" + english_score;
        msg += ", math_score:" + math_score;
        msg = "{" + msg + "}";
        return msg;
    }
}
