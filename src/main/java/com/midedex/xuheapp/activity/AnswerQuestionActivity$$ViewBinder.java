/*
 * Binds the views of AnswerQuestionActivity for ButterKnife. bind makes an InnerUnbinder whose
 * constructor looks up each required view in source by resource id and stores it in the activity's
 * matching field, casting it where a type is given. The caller keeps the returned Unbinder; its
 * unbind nulls those same fields and drops the target, and it may run once.
 */
package com.midedex.xuheapp.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.AudioRecorderButton;

public class AnswerQuestionActivity$$ViewBinder<T extends com.midedex.xuheapp.activity.AnswerQuestionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A new unbinder is made on each call, so all lookups happen right away in its constructor
    // rather than lazily.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.midedex.xuheapp.activity.AnswerQuestionActivity> implements Unbinder {
    /**
     * It is set to null by unbind, and that null is what the check in unbind uses to reject a
     * second call.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.answerContentView = finder.findRequiredViewAsType(source, R.id.et_answer_content, "field 'answerContentView'", EditText.class);
      target.recoderVoiceLayout = finder.findRequiredViewAsType(source, R.id.rl_recoder_voice, "field 'recoderVoiceLayout'", RelativeLayout.class);
      // Bound as a plain View with no cast, since the activity only sets and reads its background.
      target.hornePalyView = finder.findRequiredView(source, R.id.id_recoder_anim, "field 'hornePalyView'");
      target.playRecordeLayout = finder.findRequiredViewAsType(source, R.id.id_paly_answer_recode, "field 'playRecordeLayout'", LinearLayout.class);
      target.answerVioceTimeView = finder.findRequiredViewAsType(source, R.id.tv_answer_voice_time, "field 'answerVioceTimeView'", TextView.class);
      target.answerVoiceStander = finder.findRequiredViewAsType(source, R.id.tv_answer_price_stander, "field 'answerVoiceStander'", TextView.class);
      target.deleteVoiceView = finder.findRequiredViewAsType(source, R.id.tv_answer_voice_delete, "field 'deleteVoiceView'", TextView.class);
      target.submitAnswerView = finder.findRequiredViewAsType(source, R.id.tv_submit_answer, "field 'submitAnswerView'", TextView.class);
      target.startRecordeBtn = finder.findRequiredViewAsType(source, R.id.start_voice_recorde, "field 'startRecordeBtn'", AudioRecorderButton.class);
      target.rlVoiceRecorde = finder.findRequiredViewAsType(source, R.id.rl_voice_recorde, "field 'rlVoiceRecorde'", RelativeLayout.class);
      target.tvRecordMaxTime = finder.findRequiredViewAsType(source, R.id.tv_record_maxTime, "field 'tvRecordMaxTime'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.answerContentView = null;
      target.recoderVoiceLayout = null;
      target.hornePalyView = null;
      target.playRecordeLayout = null;
      target.answerVioceTimeView = null;
      target.answerVoiceStander = null;
      target.deleteVoiceView = null;
      target.submitAnswerView = null;
      target.startRecordeBtn = null;
      target.rlVoiceRecorde = null;
      target.tvRecordMaxTime = null;

      // Dropping the reference frees the activity from this object and arms the check above.
      this.target = null;
    }
  }
}
