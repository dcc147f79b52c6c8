/*
 * Binds each view field of the answer-row holder to its view inside a source, and clears those
 * fields again on demand. bind does all the lookups at once by building an InnerUnbinder, and the
 * Unbinder it returns is the only handle for releasing them. unbind can run once per bind; a
 * second call finds the target already cleared and throws.
 */
package com.midedex.xuheapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

public class AnswerQuestionAdapater$MyViewHolder$$ViewBinder<T extends AnswerQuestionAdapater.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup runs inside the InnerUnbinder constructor, so by the time bind returns, each
    // field of target is either set or an exception has been thrown.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AnswerQuestionAdapater.MyViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails with an error naming the quoted field when its id is absent or has
      // the wrong view type, so a layout missing any of these ids fails at bind time instead of
      // leaving a null field.
      target.answerPersonImgView = finder.findRequiredViewAsType(source, R.id.iv_answer_question_item_userImg, "field 'answerPersonImgView'", ImageView.class);
      target.answerPersonNameView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_item_userName, "field 'answerPersonNameView'", TextView.class);
      target.answerPersonIsTeacher = finder.findRequiredViewAsType(source, R.id.tv_answer_question_item_isTeacher, "field 'answerPersonIsTeacher'", TextView.class);
      target.isHaveVoiceLayout = finder.findRequiredViewAsType(source, R.id.rl_answer_question_item_hasVoice, "field 'isHaveVoiceLayout'", RelativeLayout.class);
      target.playReCordView = finder.findRequiredViewAsType(source, R.id.id_recoder, "field 'playReCordView'", LinearLayout.class);
      // aimView needs no cast because the holder declares it as a plain View; the adapter only
      // swaps its background.
      target.aimView = finder.findRequiredView(source, R.id.id_recoder_anim, "field 'aimView'");
      target.voiceTimeView = finder.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'voiceTimeView'", TextView.class);
      target.voicePriceView = finder.findRequiredViewAsType(source, R.id.tv_voice_price, "field 'voicePriceView'", TextView.class);
      target.voicePlayCountView = finder.findRequiredViewAsType(source, R.id.tv_voice_playCount, "field 'voicePlayCountView'", TextView.class);
      target.answerContentView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_content, "field 'answerContentView'", TextView.class);
      target.dateTimeView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_date, "field 'dateTimeView'", TextView.class);
      target.praiseCountView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_item_praiseCount, "field 'praiseCountView'", TextView.class);
      target.commentCountView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_item_commentCount, "field 'commentCountView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, and the exception makes a second release visible.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.answerPersonImgView = null;
      target.answerPersonNameView = null;
      target.answerPersonIsTeacher = null;
      target.isHaveVoiceLayout = null;
      target.playReCordView = null;
      target.aimView = null;
      target.voiceTimeView = null;
      target.voicePriceView = null;
      target.voicePlayCountView = null;
      target.answerContentView = null;
      target.dateTimeView = null;
      target.praiseCountView = null;
      target.commentCountView = null;

      // The target reference is cleared last, which frees the holder and arms the double-unbind
      // check above.
      this.target = null;
    }
  }
}
