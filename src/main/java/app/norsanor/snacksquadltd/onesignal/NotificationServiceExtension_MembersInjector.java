/*
 * Sets the repository field of a NotificationServiceExtension that was built elsewhere.
 * injectMembers pulls a NotificationRepository from the held provider and passes it to the static
 * injectRepository, which assigns the field. Other code can call injectRepository directly when it
 * already holds a repository.
 */
package app.norsanor.snacksquadltd.onesignal;

import app.norsanor.domain.repository.NotificationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationServiceExtension_MembersInjector implements MembersInjector<NotificationServiceExtension> {
  // The provider is asked only inside injectMembers, so injecting several instances asks it once
  // per instance.
  private final Provider<NotificationRepository> repositoryProvider;

  public NotificationServiceExtension_MembersInjector(
      Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<NotificationServiceExtension> create(
      Provider<NotificationRepository> repositoryProvider) {
    return new NotificationServiceExtension_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(NotificationServiceExtension instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(NotificationServiceExtension instance,
      NotificationRepository repository) {
    // This is a plain field write, so the field must be visible from this package, and any value
    // set before is overwritten.
    instance.repository = repository;
  }
}
