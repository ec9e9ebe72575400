/*
 * Adds a note on top of BaseInfo; the constructor only runs BaseInfo's no-argument constructor.
 */
package com.galmeto.meshow.model;

@SuppressWarnings("serial")
public final class TaskDetail extends BaseInfo {

        /**
         * @fields note : 备注
         */
        private String note;

        public TaskDetail() {
                super();
        }

        public final void setNote(final String note) {
                this.note = note;
        }


}
