/*
 * Refreshes the widget through CountdownService and then reposts itself on the service's Handler
 * one second later. This makes the same instance tick once a second, with no stop condition of its
 * own.
 */
package app.ui.listeners;

import com.dorsalia.elf.service.CountdownService;

// 每秒重复执行的倒计时任务
public final class CountdownTickTask implements Runnable {
    /**
     * This service supplies both the widget to update and the Handler that runs each tick.
     */
    final CountdownService service;

    public CountdownTickTask(CountdownService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // 更新组件显示
        CountdownService.updateWidget(service);

        // 1 秒后再次执行
        CountdownService.getHandler(service).postDelayed(this, 1000);
    }
}
