/*
 * Hook through which each prompt requests an audio resource at a priority.
 */
package com.midador.routeman.voiceprompt;

import com.midador.routeman.module.radio.RadioService.PriorityLevel;

interface PromptCallback {
    void play(PriorityLevel priorityLevel, int audioRes);
}
